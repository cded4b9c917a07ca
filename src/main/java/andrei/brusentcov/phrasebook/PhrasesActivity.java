/*
 * Shows the phrases of the section chosen on the main screen, each with native text, foreign text,
 * transcription and a speak button. Each resume recreates the English text-to-speech engine,
 * reloads all sections from the asset, reads the chosen name from the "Phrasebook" storage and
 * picks the matching section; with no match or any error the screen closes. The list is built only
 * once the speech engine reports it is initialised, checked every 100 ms, because each row decides
 * from that engine whether to show its speak button. The engine is disposed on pause.
 */
package andrei.brusentcov.phrasebook;

import andrei.brusentcov.ExtendableActivity;
import andrei.brusentcov.MyBaseApp;
import andrei.brusentcov.common.GsonProcessor;
import andrei.brusentcov.common.android.ActivityHelper;
import andrei.brusentcov.common.android.AndroidStorageProvider;
import andrei.brusentcov.common.android.ResourcesHelper;
import andrei.brusentcov.common.android.TTSManager;
import andrei.brusentcov.phrasebook.data.Phrase;
import andrei.brusentcov.phrasebook.data.Section;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PhrasesActivity extends ExtendableActivity {
    GsonProcessor gsonProcessor = new GsonProcessor();
    Handler h = new Handler();
    /**
     * Recreated on every resume and disposed on every pause; rows read it each time they are
     * drawn.
     */
    TTSManager ttsManager;
    String section;
    PharasesArrayAdapter adapter;
    ArrayList<Section> sections;
    Section currentSection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyBaseApp.Get(this).AddExtensions(this);
        super.onCreate(savedInstanceState);
        Global.DisallowLanscapeForPhones(this);
        setContentView(R.layout.activity_phrases);
    }

    @Override
    protected void onResume()
    {
        try {
            Global.ToggleLoading(h, this, false);

            // Releases the engine from an earlier resume, if there is one, before creating a fresh
            // one.
            if (ttsManager != null)
                ttsManager.Dispose();

            ttsManager = Global.CreteTTS(this);

            InitControlButtons();
            LoadDataSafe();

            AndroidStorageProvider provider = new AndroidStorageProvider(this, "Phrasebook");
            section = provider.get("PhrasebookCathegory", String.class);
            TextView txtCathegoryName = (TextView) findViewById(R.id.txtCathegoryName);
            txtCathegoryName.setText(section);

            // Keeps the last section whose name equals the stored one exactly; the loop does not
            // stop at the first match.
            for (Section s : sections) {
                if (s.SectionName.equals(section)) {
                    currentSection = s;
                }
            }

            // currentSection is set only by the loop above, so the screen closes when no section
            // has matched on this or an earlier resume.
            if (currentSection == null){
                finish();
            }
            else {
                InitListLoop();
            }
        }
        catch (Throwable ex){
            finish();
        }
        super.onResume();
    }

    public void InitControlButtons(){
        findViewById(R.id.flBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.ToggleLoading(h, (Activity) v.getContext(), true);
                Global.Buy((Activity) v.getContext());
            }
        });

        findViewById(R.id.flRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.ToggleLoading(h, (Activity) v.getContext(), true);
                Global.Rate((Activity) v.getContext());
            }
        });

        findViewById(R.id.flMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.StartmoreAppsActivity((Activity) v.getContext());
            }
        });

        findViewById(R.id.flClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.ToggleLoading(h, (Activity) v.getContext(), true);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Global.ToggleLoading(h, this, true);
        super.onBackPressed();
    }

    /**
     * Re-posts itself every 100 ms on the Handler and keeps polling while the engine is not
     * initialised; InitList runs once it is.
     */
    void InitListLoop(){

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ttsManager.IsInitialised()){
                    InitListLoop();
                }
                else {
                    InitList();
                }
            }
        }, 100);
    }

    void InitList(){
        ListView lvCathegory = (ListView) findViewById(R.id.lvCathgory);
        // Copies the section's phrases into an array that the adapter both displays and indexes by
        // position.
        adapter = new PharasesArrayAdapter(this, currentSection.Phrases.toArray(new Phrase[0]));
        lvCathegory.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        // Releases speech resources whenever the screen leaves the foreground; onResume creates a
        // new engine.
        ttsManager.Dispose();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ActivityHelper.ProcessAudioKeys(keyCode, event, this)
                || super.onKeyDown(keyCode, event);
    }

    /**
     * Same retry rule as in MainActivity: two silent attempts, then a last rethrowing one.
     */
    private void LoadDataSafe() throws  Throwable{
        for (int i=0;i<3;i++){
            if (LoadData(i == 2)){
                break;
            }
        }
    }

    private boolean LoadData(boolean throwException) throws Throwable{
        boolean result;
        try {
            String file = ResourcesHelper.GetStringResource(this, R.string.file_name);
            InputStream in = getAssets().open(file);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String data = br.readLine();
            sections = gsonProcessor.GsonDeserialize(data, MyList.class);
            br.close();
            isr.close();
            in.close();
            result = true;
        }
        catch (Throwable t){
            if (throwException)
                throw  t;
            result = false;
        }

        return result;
    }

    private static class MyList extends ArrayList<Section> {
    }

    class PharasesArrayAdapter extends ArrayAdapter<Phrase>{
        /**
         * Kept alongside the base adapter's own data so getView can index phrases directly by
         * position.
         */
        public final Phrase[] Phrases;
        public PharasesArrayAdapter(Context context, Phrase[] phrases){
            super(context, R.layout.phrase_item, phrases);
            Phrases = phrases;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call, so no state from a recycled row carries over.
            View result = inflater.inflate(R.layout.phrase_item,parent,false);

            final Phrase current = Phrases[position];

            TextView txtNative = (TextView) result.findViewById(R.id.txtNative);
            TextView txtEnglish = (TextView) result.findViewById(R.id.txtEnglish);
            TextView txtTranscribtion = (TextView) result.findViewById(R.id.txtTranscribtion);

            txtNative.setText(current.Native);
            // The Foreign text goes in the txtEnglish view, and it is also the text that gets
            // spoken.
            txtEnglish.setText(current.Foreign);
            txtTranscribtion.setText(current.Transcribtion);

            ImageButton imgBtnSound = (ImageButton) result.findViewById(R.id.imgBtnSound);

            // The speak button is shown only when speech is enabled, and only then does it get a
            // listener.
            ActivityHelper.ToggleVisibility(imgBtnSound, ttsManager.IsEnabled());

            if (ttsManager.IsEnabled()){
                imgBtnSound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Underscores, square brackets, backslashes and slashes become spaces
                        // before speaking, e.g. "good_morning/hi" is spoken as "good morning hi".
                        ttsManager.SayIt(current.Foreign.replaceAll("[_\\[\\]\\\\\\/]"," "));
                    }
                });
            }

            return result;
        }
    }
}
