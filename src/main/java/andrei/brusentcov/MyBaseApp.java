/*
 * Application base with an empty AddExtensions hook; Get casts an activity's application to this
 * class.
 */
package andrei.brusentcov;

import android.app.Activity;
import android.app.Application;

public class MyBaseApp extends Application {
    public void AddExtensions(ExtendableActivity a){

    }

    public static MyBaseApp Get(Activity a){
        return (MyBaseApp) a.getApplication();
    }

}
