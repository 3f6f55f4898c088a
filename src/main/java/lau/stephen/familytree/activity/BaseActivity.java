/*
 * Base activity that caches findViewById results per view id in a map created on first lookup, so
 * repeated lookups skip searching the view hierarchy.
 */
package lau.stephen.familytree.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity
{

    // Views already looked up, keyed by their id
    private HashMap viewCache;

    public View findCachedViewById(int viewId)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A null result is stored as well, so an id that was not found is searched again on the
        // next call.
        View view = (View) viewCache.get(viewId);
        if(view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
