/*
 * Home screen listing the phrasebook sections. On each resume it hides the loading overlay, wires
 * the buy, rate, more and close buttons, reads the sections from an asset file and fills the list
 * with their names. Tapping a section stores its name under "PhrasebookCathegory" in the
 * "Phrasebook" storage and opens PhrasesActivity, which reads that key back. The overlay is shown
 * before each action that leaves the screen and hidden again on the next resume.
 */
package andrei.brusentcov.phrasebook;

import andrei.brusentcov.ExtendableActivity;
import andrei.brusentcov.MyBaseApp;
import andrei.brusentcov.common.GsonProcessor;
import andrei.brusentcov.common.android.ActivityHelper;
import andrei.brusentcov.common.android.AndroidStorageProvider;
import andrei.brusentcov.common.android.ResourcesHelper;
import andrei.brusentcov.phrasebook.data.Section;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends ExtendableActivity {
    GsonProcessor gsonProcessor = new GsonProcessor();
    Handler h = new Handler();
    ArrayAdapter<String> adapter;
    ArrayList<Section> sections;
    /**
     * Holds this activity for the anonymous listeners, whose own this is the listener; set in
     * onResume, before any listener can fire.
     */
    Activity reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app object attaches its extensions to this activity before the base class's onCreate
        // runs.
        MyBaseApp.Get(this).AddExtensions(this);
        super.onCreate(savedInstanceState);
        Global.DisallowLanscapeForPhones(this);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume()
    {
        try {
            // Hides the overlay shown when this screen was last left, e.g. after returning from
            // the store page or from PhrasesActivity.
            Global.ToggleLoading(h, this, false);

            InitControlButtons();

            reference =  this;
            // Fills sections; after a third failure it rethrows into the catch below, which closes
            // the screen.
            LoadDataSafe();
            // A new adapter is built on each resume from the freshly loaded sections in file
            // order, so a list position equals the index in sections.
            adapter = new ArrayAdapter<String>(this, R.layout.cathegory_item, R.id.txtItem);

            for (Section section : sections) {
                adapter.add(section.SectionName);
            }

            ListView lvCathegory = (ListView) findViewById(R.id.lvCathgory);

            lvCathegory.setAdapter(adapter);
            lvCathegory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
                    String sectionName = sections.get(index).SectionName;
                    // The section is handed over by name through storage; PhrasesActivity matches
                    // it by exact name, and with duplicate names it picks the last match.
                    new AndroidStorageProvider(adapter.getContext(), "Phrasebook").put("PhrasebookCathegory", sectionName);
                    Global.ToggleLoading(h, reference, true);
                    Global.StartmorePhrasesActivity(reference);
                }
            });
        }
        catch (Throwable ex){
            // Any failure while setting up the screen closes it instead of leaving a half-built
            // list.
            finish();
        }
        // super.onResume is still called after finish(), since the framework requires it.
        super.onResume();
    }

    public void InitControlButtons(){
        findViewById(R.id.flBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.ToggleLoading(h, reference, true);
                Global.Buy((Activity) v.getContext());
            }
        });

        findViewById(R.id.flRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.ToggleLoading(h, reference, true);
                Global.Rate((Activity) v.getContext());
            }
        });

        findViewById(R.id.flMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No overlay here because the dialog keeps the user on this screen.
                Global.StartmoreAppsActivity((Activity) v.getContext());
            }
        });

        findViewById(R.id.flClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.ToggleLoading(h, reference, true);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Global.ToggleLoading(h, this, true);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Audio keys handled by the helper are consumed; all other keys go to the default
        // handling.
        return ActivityHelper.ProcessAudioKeys(keyCode, event, this)
                || super.onKeyDown(keyCode, event);
    }

    /**
     * Tries up to three times; the first two failures are silent and retried, and only a failure of
     * the third attempt rethrows.
     */
    private void LoadDataSafe() throws  Throwable{
        for (int i=0;i<3;i++){
            if (LoadData(i == 2)){
                break;
            }
        }
    }

    /**
     * Reads only the first line of the asset, so the whole section list has to be stored as
     * single-line JSON.
     */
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
            // Only the third attempt passes true, so earlier failures return false and lead to
            // another try.
            if (throwException)
                throw  t;
            result = false;
        }

        return result;
    }

    /**
     * A named subclass keeps the Section element type available at run time for Gson, which a
     * plain ArrayList class literal cannot carry.
     */
    private static class MyList extends ArrayList<Section>{}
}
