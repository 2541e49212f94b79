/*
 * Holds the crash handler's settings and edits them copy-on-write. Builder.create takes a
 * field-by-field snapshot of the live CustomActivityOnCrash.config, the setters change only that
 * snapshot, and apply installs it as the live config. Callers therefore call create, then the
 * setters, then apply.
 */
package app.crash.config;

import android.app.Activity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import java.io.Serializable;

/**
 * Field values here are the defaults of a fresh instance.
 */
public class CaocConfig implements Serializable {
    public boolean logErrorOnRestart = true;

    public boolean trackActivities = false;

    public int backgroundMode = 1;

    public boolean enabled = true;

    public boolean showErrorDetails = true;

    public boolean showRestartButton = true;

    /**
     * In milliseconds, so 3000 is three seconds.
     */
    public int minTimeBetweenCrashesMs = 3000;

    /**
     * A boxed Integer so that null can stand for no drawable being set.
     */
    public Integer errorDrawable = null;

    /**
     * Both activity classes start null, meaning none has been chosen yet.
     */
    public Class<? extends Activity> errorActivityClass = null;

    public Class<? extends Activity> restartActivityClass = null;

    public void a() {

    }

    /**
     * Builder class for {@link CaocConfig}.
     */
    public static class Builder {
        /**
         * The snapshot being edited; it does not become the live config until apply runs.
         */
        public CaocConfig config;

        /**
         * Copies every field of CustomActivityOnCrash.config into a new config, so the setters
         * below change only the copy; CustomActivityOnCrash.config must be non-null here.
         */
        public static Builder create() {
            Builder builder = new Builder();
            CaocConfig current = CustomActivityOnCrash.config;
            CaocConfig config = new CaocConfig();
            // Each field is copied by hand, so a field added to CaocConfig must also be copied
            // here, or every builder would reset it to its default.
            config.backgroundMode = current.backgroundMode;
            config.enabled = current.enabled;
            config.logErrorOnRestart = current.logErrorOnRestart;
            config.showErrorDetails = current.showErrorDetails;
            config.showRestartButton = current.showRestartButton;
            config.trackActivities = current.trackActivities;
            config.minTimeBetweenCrashesMs = current.minTimeBetweenCrashesMs;
            config.errorDrawable = current.errorDrawable;
            config.errorActivityClass = current.errorActivityClass;
            config.restartActivityClass = current.restartActivityClass;
            builder.config = config;
            return builder;
        }

        /**
         * Installs the edited copy as CustomActivityOnCrash.config; nothing takes effect until
         * this is called.
         */
        public void apply() {
            // The builder keeps a reference to the installed object, so a setter called after
            // apply changes the live config directly.
            CustomActivityOnCrash.config = this.config;
        }

        public Builder showErrorDetails(boolean showErrorDetails) {
            config.showErrorDetails = showErrorDetails;
            return this;
        }

        public Builder trackActivities(boolean trackActivities) {
            config.trackActivities = trackActivities;
            return this;
        }

        public Builder enabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        /**
         * Sets the activity the error screen restarts.
         */
        public Builder restartActivity(Class<? extends Activity> restartActivity) {
            // Null is accepted and stored as is.
            config.restartActivityClass = restartActivity;
            return this;
        }

        public Builder logErrorOnRestart(boolean logErrorOnRestart) {
            config.logErrorOnRestart = logErrorOnRestart;
            return this;
        }
    }
}
