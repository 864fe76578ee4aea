package me.yokeyword.fragmentation;

import android.util.Log;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Replacement written from the app's calls for Fragmentation: the global settings builder. The
 * floating stack view is not rebuilt (the app turns it off with NONE).
 */
public class Fragmentation {
    public static final int NONE = 0;

    private static volatile Fragmentation instance = new Fragmentation(false, null);

    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(boolean debug, ExceptionHandler handler) {
        this.debug = debug;
        this.handler = handler;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A transaction could not run as asked (state already saved): handed to the installed handler. */
    static void report(Exception e) {
        Fragmentation f = instance;
        if (f.handler != null) {
            f.handler.onException(e);
        } else if (f.debug) {
            throw new IllegalStateException(e);
        } else {
            Log.w("Fragmentation", e);
        }
    }

    public static class Builder {
        private boolean debug;
        private ExceptionHandler handler;

        public Builder stackViewMode(int mode) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(debug, handler);
            return instance;
        }
    }
}
