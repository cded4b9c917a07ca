/*
 * Pages through an array of AppAdData entries, one per view, with an install or buy button and a
 * close button. onCreate must run before the other members are used: it sets the layout, then
 * initViews looks up the views and binds AppsAdapter, which renders Data[position] into reused
 * item views. Touches on the flipper go to a GestureDetector, whose fling handler moves the
 * flipper and refreshes the position counter. The install button opens the displayed entry's store
 * page through Helper and dismisses the dialog. A tap on the background image opens the entry's
 * video, or its store page if it has no video.
 */
package andrei.brusentcov;

import andrei.brusentcov.phrasebook.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Class showing more apps dialog.
 * Apps are placed in a view flipper where current app is visible.
 * A counter shows the current app position out of all applications.
 * Apps can be swiped left or right.
 */
public class MoreAppsDialog extends Dialog {
    /**
     * The flipper's displayed child index is the single record of which entry is current; Open,
     * the counter and the image click handler all read it.
     */
    AdapterViewFlipper appsFlipper;
    AppsAdapter appsAdapter;
    /**
     * Built in onCreate and fed every touch on the flipper; the listener it reports to is created
     * along with the dialog.
     */
    GestureDetector gestureDetector;
    MyGestureListener gestureListener = new MyGestureListener();
    TextView txtAppsCounter;
    Button btnInstall;
    Button btnClose;

    /**
     * Holds data for an application ad
     */
    public static class AppAdData {
        /**
         * Resource ids exactly as passed to the constructor; YouTubeIdR is 0 when the entry has no
         * video.
         */
        public final int AppIconR;
        public final int BgImageR;
        public final int YouTubeIdR;
        public final int AppIdR;
        public final int AppNameR;
        public final int AppDescriptionR;
        /**
         * Strings resolved once in the constructor from the ids above; YouTubeId is null when
         * YouTubeIdR is 0.
         */
        public final String YouTubeId;
        public final String AppId;
        public final String AppName;
        public final String AppDescription;

        /**
         * @param appName        r for string AppName
         * @param appIcon        r for an int for app icon
         * @param bgImage        a bck image
         * @param appId          AppId for an application
         * @param youTubeId      r for youtube video id, 0 if there is none
         * @param appDescription String saying about an app description
         */
        public AppAdData(Resources r, int appName, int appIcon, int bgImage, int appId, int youTubeId, int appDescription) {
            // Every string is resolved right away, so each id other than youTubeId must name a
            // string resource or getString throws.
            AppNameR = appName;
            AppIconR = appIcon;
            BgImageR = bgImage;
            AppIdR = appId;
            YouTubeIdR = youTubeId;
            AppDescriptionR = appDescription;

            AppName = r.getString(AppNameR);
            AppId = r.getString(AppIdR);

            // 0 means there is no video; the click handler then opens the store page instead.
            if (YouTubeIdR != 0) {
                YouTubeId = r.getString(YouTubeIdR);
            } else {
                YouTubeId = null;
            }

            AppDescription = r.getString(AppDescriptionR);
        }

    }

    //Array with more application data packs
    public final AppAdData[] Data;
    /**
     * When true, the heading and install button show purchase wording. It is set only by the
     * three-argument constructor, before onCreate reads it.
     */
    boolean isInBuyProMode;
    /**
     * Both colours are read in the constructor and applied in initViews, only on Lollipop and
     * later.
     */
    int installButtonColor;
    int closeButtonColor;

    public MoreAppsDialog(Activity a, AppAdData[] data) {
        super(a);
        installButtonColor = ContextCompat.getColor(a, R.color.installButtonColor);
        closeButtonColor = ContextCompat.getColor(a, R.color.colorCancel);
        Data = data;
    }

    public MoreAppsDialog(Activity a, AppAdData[] data, boolean isInBuyProMode) {
        this(a, data);
        this.isInBuyProMode = isInBuyProMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        setCanceledOnTouchOutside(true);
        // requestWindowFeature must come before setContentView, because the framework refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_apps_dialog);



        if(isInBuyProMode){
            TextView txtRecommended = (TextView)findViewById(R.id.txtRecommended);
            txtRecommended.setText(R.string.remove_ads);
        }

        // Must run before the listeners below are attached, since it assigns btnInstall, btnClose
        // and appsFlipper.
        initViews();

        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed child index equals the index into Data, because the adapter maps
                // each position straight to Data[position].
                int position = appsFlipper.getDisplayedChild();
                Open(position);
            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        appsFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets it take over the whole gesture.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    void flipPrevious() {
        appsFlipper.showPrevious();
        UpdateAppsCounter();
    }

    void flipNext() {
        appsFlipper.showNext();
        UpdateAppsCounter();
    }

    void UpdateAppsCounter() {
        // With fewer than two entries the counter is hidden, so it is left alone. Otherwise it
        // shows a one-based position: the second of five entries reads 2/5.
        if (Data.length < 2) return;
        txtAppsCounter.setText(Integer.toString(appsFlipper.getDisplayedChild() + 1) + "/" + Data.length);
    }

    /**
     * @param position position of the app to open in market
     */
    void Open(int position) {
        // Helper tries the market link and then the web links, stopping at the first that opens.
        // The dialog is dismissed afterwards either way.
        Helper.OpenLinkInMarkert(Data[position].AppId, getContext());
        dismiss();
    }

    void initViews() {
        btnInstall = (Button) findViewById(R.id.btnInstall);
        if (isInBuyProMode) {
            btnInstall.setText(R.string.buy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MULTIPLY tints the button's existing background drawable with the colour rather than
            // replacing it; the text is turned white in the same branch.
            btnInstall.getBackground().setColorFilter(installButtonColor, PorterDuff.Mode.MULTIPLY);
            btnInstall.setTextColor(Color.WHITE);
        }


        btnClose = (Button) findViewById(R.id.btnClose);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnClose.getBackground().setColorFilter(closeButtonColor, PorterDuff.Mode.MULTIPLY);
            btnClose.setTextColor(Color.WHITE);
        }

        txtAppsCounter = (TextView) findViewById(R.id.txtAppsCounter);

        // Zero or one entry hides the counter; otherwise it starts at 1/N because the flipper
        // begins on its first child.
        if (Data.length < 2) {
            txtAppsCounter.setVisibility(View.GONE);
        } else {
            txtAppsCounter.setText("1/" + Data.length);
        }

        appsFlipper = (AdapterViewFlipper) findViewById(R.id.appsFlipper);

        // Created once and reused if initViews runs again; it inflates with the application
        // context.
        if (appsAdapter == null) {
            appsAdapter = new AppsAdapter(getContext().getApplicationContext());
        }

        appsFlipper.setAdapter(appsAdapter);
    }

    class AppsAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        public AppsAdapter(Context applicationContext) {
            this.context = applicationContext;
            inflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            // One page per entry; an empty Data leaves the flipper with nothing to show.
            return Data.length;
        }

        @Override
        public Object getItem(int position) {
            // A position out of range gives null instead of throwing.
            return position >= 0 && position < Data.length ? Data[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AppAdData data = Data[position];

            // A passed-in view is reused only if it carries a tag and is a RelativeLayout.
            // Otherwise a new item is inflated and tagged with a Holder, so the cast below reads a
            // Holder created here.
            if (convertView == null ||
                    convertView.getTag() == null
                            || !RelativeLayout.class.isAssignableFrom(convertView.getClass())) {
                convertView = inflater.inflate(R.layout.more_apps_dialog_item, null);
                convertView.setTag(new Holder(convertView));
            }


            Holder holder = (Holder) convertView.getTag();

            holder.imgAppBg.setImageResource(data.BgImageR);
            holder.imgAppIcon.setImageResource(data.AppIconR);
            holder.txtAppName.setText(data.AppName);
            holder.txtDescription.setText(data.AppDescription);

            // All pages share one listener, which finds its entry from the flipper's displayed
            // child rather than from this position.
            holder.imgAppBg.setOnClickListener(clickOnVideo);

            return convertView;
        }

        /**
         * Caches the four child views of an item, so a reused view needs no further findViewById
         * calls.
         */
        class Holder {
            final ImageView imgAppBg;
            final ImageView imgAppIcon;
            final TextView txtAppName;
            final TextView txtDescription;

            public Holder(View host) {
                imgAppBg = (ImageView) host.findViewById(R.id.imgAppBg);
                imgAppIcon = (ImageView) host.findViewById(R.id.imgAppIcon);
                txtAppName = (TextView) host.findViewById(R.id.txtAppName);
                txtDescription = (TextView) host.findViewById(R.id.txtDescription);
            }
        }


        View.OnClickListener clickOnVideo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = appsFlipper.getDisplayedChild();

                // A null YouTubeId, which comes from a resource id of 0, leads to the store page,
                // and that path also dismisses the dialog. The video path leaves the dialog open.
                String youTubeId = Data[position].YouTubeId;
                if (youTubeId != null)
                    Helper.OpenYouTubeVideo(youTubeId, getContext());
                else {
                    Open(position);
                }

            }
        };
    }

    class MyGestureListener extends      GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what makes GestureDetector go on to report the fling.
            return true;
        }

        // swipe right shows the previous app, swipe left the next one
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Only the raw horizontal positions are compared. A fling that ends at the same x as
            // it began goes forward, and velocity and vertical movement are ignored.
            if (e1.getRawX() < e2.getRawX()) {
                flipPrevious();
            } else {
                flipNext();
            }


            return true;
        }
    }

}
