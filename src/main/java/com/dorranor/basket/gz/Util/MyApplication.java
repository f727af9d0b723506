/*
 * Process-wide setup run before any activity. It publishes a static context for helpers,
 * initialises crash reporting, and copies the bundled area database into app storage on first run.
 * It also enables Stetho in debug builds and sets the log level in release builds. The copy is
 * guarded by a preference flag and a file-existence check, so it runs at most once per install
 * unless it fails.
 */
package com.dorranor.basket.gz.Util;

import android.app.Application;
import android.content.Context;

import com.facebook.stetho.Stetho;
import com.gartarex.ksbk.baseprojectlib.util.LogUtil;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;
import com.tencent.bugly.Bugly;
import com.dorranor.basket.gz.BuildConfig;
import com.dorranor.basket.gz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so helpers that read MyApplication.appContext statically can use it during the
        // rest of startup.
        appContext = this ;
        //崩溃分析
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //数据库初始化
        copyAreaDatabase();
        //chrome 调试
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(this);
        }
        // Release builds set LogUtil's level to 0.
        if (BuildConfig.BUILD_TYPE.equals("release")){
            LogUtil.setLevel(0);
        }

    }

    public static Context getAppContext(){
        return appContext;
    }

    public void copyAreaDatabase(){
        // Skips the copy if either the flag is set or a database file already exists.
        if(!isDatabaseCopied() && !hasAreaDatabase()){
            File dbDir = getDatabasePath("area.db").getParentFile();
            // Creates the databases directory, which may not exist on a fresh install, before the
            // output stream opens the file.
            dbDir.mkdir();
            // Both streams are closed on every path; the explicit closes below run first, so the
            // copy is marked done only once the file is closed.
            try (InputStream dbIn = getResources().openRawResource(R.raw.area);
                 FileOutputStream dbOut = new FileOutputStream(getDatabasePath("area.db"))) {
                byte[] data = new byte[1024];
                int length = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while((length = dbIn.read(data)) > 0){
                    dbOut.write(data, 0, length);
                }
                dbOut.close();
                dbIn.close();

                // The flag is written only after a complete copy, so an interrupted run retries on
                // next launch.
                markDatabaseCopied();

            } catch (IOException e) {
                e.printStackTrace();
                // Removes any partial file; otherwise hasAreaDatabase would report it as present
                // and block the retry.
                getDatabasePath("area.db").delete();
            }
        }
    }

    public boolean isDatabaseCopied(){
        return PreferenceHelper.getInstance(this).get("dbflag", Boolean.class);
    }

    public void markDatabaseCopied(){
        PreferenceHelper.getInstance(this).put("dbset", 0);
        PreferenceHelper.getInstance(this).put("dbflag", true);
    }

    public boolean hasAreaDatabase(){
        File databaseFile = getDatabasePath("area.db");
        return databaseFile.exists()?true:false;
    }
}
