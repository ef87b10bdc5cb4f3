package de.zalriza.android.wlanapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;

import de.zalriza.android.wlanapp.Styleables;
import de.zalriza.android.wlanapp.basic.R;

import java.util.HashMap;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\u0007", d2 = {"Lde/zalriza/android/wlanapp/activities/AndroidPieActivity;", "Lde/zalriza/android/wlanapp/activities/BaseAppCompatActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "app_basicRelease"})
public final class AndroidPieActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_android_pie);
        ((TextView) findViewCached(Styleables.Id.layout_install_full_app_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the store page of the full app
                AndroidPieActivity.this.setIntent(new Intent(Intent.ACTION_VIEW));
                AndroidPieActivity.this.getIntent()
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=de.zalriza.android.wlanapp"));
                AndroidPieActivity.this.startActivity(AndroidPieActivity.this.getIntent());
            }
        });
    }

    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
