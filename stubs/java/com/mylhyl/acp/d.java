package com.mylhyl.acp;

/** Replacement written from the app's calls for Acp: AcpOptions under its scrambled name, built by d.a_2 (a(String...) = setPermissions, a() = build). */
public class d extends AcpOptions {

    d(a_2 builder) {
        super(builder);
    }

    public static class a_2 extends AcpOptions.Builder {

        public a_2 a(String... permissions) {
            setPermissions(permissions);
            return this;
        }

        @Override
        public a_2 a(String message) {
            super.a(message);
            return this;
        }

        @Override
        public a_2 b(String button) {
            super.b(button);
            return this;
        }

        @Override
        public a_2 c(String message) {
            super.c(message);
            return this;
        }

        @Override
        public a_2 d(String button) {
            super.d(button);
            return this;
        }

        @Override
        public a_2 e(String button) {
            super.e(button);
            return this;
        }

        public d a() {
            return new d(this);
        }
    }
}
