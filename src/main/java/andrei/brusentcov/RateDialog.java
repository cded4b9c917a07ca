/*
 * Shows a rating prompt whose message names the app, with one button that opens this package's
 * store page and one that closes the dialog. The views are looked up in onCreate after the layout
 * is set, so the message and listeners can only be set there.
 */
package andrei.brusentcov;

import andrei.brusentcov.phrasebook.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RateDialog extends Dialog {

    Button rate;
    Button cancelRate;
    TextView txtRateMessage;

    public RateDialog(Activity a) {
        super(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

        // Must come before setContentView; the framework refuses feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.like_dialog);

        initViews();

        Context c = getContext();
        Resources r = c.getResources();
        String rateMessageTemplate = r.getString(R.string.rate_message);
        String appName = r.getString(R.string.app_name);

        // Replaces every literal +app_name+ marker in the template with the app_name string; a
        // template with no marker is shown unchanged.
        String rateMessage = rateMessageTemplate.replace("+app_name+", appName);
        txtRateMessage.setText(rateMessage);


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rate();
            }
        });

        cancelRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    void Rate() {
        // The store id is taken from the application's own package name, so the link opens the
        // listing for whichever package is running. The dialog is dismissed after the store page
        // is opened.
        String appId = getContext().getApplicationContext().getPackageName();
        Helper.OpenLinkInMarkert(appId, getContext());
        dismiss();
    }

    void initViews() {
        rate = (Button) findViewById(R.id.btnRate);
        cancelRate = (Button) findViewById(R.id.btnCancelRate);
        txtRateMessage = (TextView) findViewById(R.id.txtRateMessage);
    }
}
