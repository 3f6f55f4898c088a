/*
 * Application class that stores itself in a static field when created, installs a pretty-format
 * Logger adapter tagged "FamilyTree", and logs a startup message. Companion.getInstance reads that
 * field and throws while it is still null. Code that needs the application context, such as the
 * repositories' store builders, must therefore run after onCreate.
 */
package lau.stephen.familytree.app;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public final class App extends Application
{
    public static final Companion Companion = new Companion(null);
    public static Application instance;

    public static final Application getInstance()
    {
        return App.instance;
    }

    private final void initLogger()
    {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("FamilyTree")
                .build();
        // Throws if build() returned null; the string is only the message used in that error.
        Intrinsics.checkExpressionValueIsNotNull(formatStrategy, "PrettyFormatStrategy.new\u2026\n                .build()");
        Logger.addLogAdapter((LogAdapter) (new AndroidLogAdapter((FormatStrategy) formatStrategy)));
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before anything else in onCreate so that code run later, including the logger setup,
        // can reach the application.
        instance = (Application) this;
        initLogger();
        Logger.d("application create");
    }

    public static final class Companion
    {
        private Companion() {}

        public final Application getInstance()
        {
            Application application = lau.stephen.familytree.app.App.getInstance();
            if (application == null)
            {
                // Throws: the instance is not set before onCreate
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }

            return application;
        }

        /**
         * Only delegates to the private constructor; the marker argument is ignored, which is why
         * the static Companion field can pass null.
         */
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
