package com.mylhyl.acp;

/**
 * Replacement written from the app's calls for Acp: the permissions to ask for, with the texts of
 * the rationale dialog (message, button) and of the denied dialog (message, close button, settings
 * button). The dialogs are not shown: the app asks with its application context, which cannot show
 * them.
 */
public class AcpOptions {
    final String[] permissions;
    final String rationalMessage;
    final String rationalButton;
    final String deniedMessage;
    final String deniedCloseButton;
    final String deniedSettingButton;

    AcpOptions(Builder builder) {
        permissions = builder.permissions;
        rationalMessage = builder.rationalMessage;
        rationalButton = builder.rationalButton;
        deniedMessage = builder.deniedMessage;
        deniedCloseButton = builder.deniedCloseButton;
        deniedSettingButton = builder.deniedSettingButton;
    }

    public static class Builder {
        String[] permissions = new String[0];
        String rationalMessage;
        String rationalButton;
        String deniedMessage;
        String deniedCloseButton;
        String deniedSettingButton;

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setRationalMessage(String message) {
            rationalMessage = message;
            return this;
        }

        public Builder setRationalBtn(String button) {
            rationalButton = button;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            deniedMessage = message;
            return this;
        }

        public Builder setDeniedCloseBtn(String button) {
            deniedCloseButton = button;
            return this;
        }

        public Builder setDeniedSettingBtn(String button) {
            deniedSettingButton = button;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
