package lau.stephen.familytree.app;

import a.c.b.d;

import android.app.Application;

import com.a.a.b;
import com.a.a.c;
import com.a.a.f;
import com.a.a.h;

public final class App extends Application
{
    public static final Companion Companion = new Companion(null);
    public static Application instance;

    /**
     * Null until onCreate runs.
     */
    public static final Application getInstance()
    {
        return App.instance;
    }

    private final void initLogger()
    {
        h formatStrategy = h.a()
                .a("FamilyTree")
                .a();
        d.a(formatStrategy, "PrettyFormatStrategy.new\u2026\n                .build()");
        f.a((c) (new com.a.a.a_2((b) formatStrategy)));
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before anything else, so code reached from initLogger onwards can get the
        // application through Companion.
        instance = (Application) this;
        initLogger();
        f.a("application create");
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
                d.b("instance");
            }

            return application;
        }

        /**
         * The marker argument is ignored.
         */
        public Companion(a.c.b.a_2 marker)
        {
            this();
        }
    }
}
