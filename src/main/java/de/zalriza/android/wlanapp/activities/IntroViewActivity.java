/*
 * Registers three intro pages in the order screen3, screen4, screen2, each built from an image, a
 * message, a title and two color resources.
 */
package de.zalriza.android.wlanapp.activities;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.activities.IntroActivity;
import de.zalriza.fundamentals.adapters.IntroPagerAdapter;

/**
 * Application intro. Sets up the pages.
 */
public class IntroViewActivity extends IntroActivity {

    @Override
    protected void setupPages(IntroPagerAdapter adapter) {
        // Each page's second color id is the first color id of the page added before it:
        // intro_screen_3_to ends page two and starts page one.
        adapter.addPage(createPageArguments(R.drawable.screen3,
                R.string.intro_screen3_message,
                R.string.intro_screen3_title,
                R.color.intro_screen_3_to,
                R.color.intro_screen_4_to));

        adapter.addPage(createPageArguments(R.drawable.screen4,
                R.string.intro_screen4_message,
                R.string.intro_screen4_title,
                R.color.intro_screen_2_to,
                R.color.intro_screen_3_to));

        adapter.addPage(createPageArguments(R.drawable.screen2,
                R.string.intro_screen2_message,
                R.string.intro_screen2_title,
                R.color.intro_screen_1_to,
                R.color.intro_screen_2_to));
    }
}
