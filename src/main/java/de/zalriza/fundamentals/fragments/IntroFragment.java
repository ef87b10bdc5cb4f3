/*
 * One page of an animated intro: the fragment arguments give its page position, image, title,
 * message and two gradient colours. After LayoutFragment inflates the layout, setupViews fills the
 * views, hides them and shifts them off their resting place. The entrance animation then slides
 * and fades them back in, either on the first resume for page 0 or when the bus delivers a
 * SlideSpec whose offset matches this page. The fragment is registered on the bus only between
 * onResume and onPause.
 */
package de.zalriza.fundamentals.fragments;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.transition.SlideSpec;
import de.zalriza.fundamentals.util.BusProvider;

@TargetApi(14)
public class IntroFragment extends LayoutFragment {
    /**
     * Page index compared with SlideSpec.offset; 0 marks the first page, whose entrance is played
     * on resume instead of by an event.
     */
    private int position;
    private int imageResId;
    private int messageResId;
    private int titleResId;
    private int colorFrom;
    private int colorTo;
    private ImageView imageView;
    private TextView messageView;
    private TextView titleView;

    /**
     * Set in setupViews and consumed in onResume, since the first page is visible without any
     * page-selected event arriving.
     */
    private boolean pendingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the view exists, so setupViews already has the resource ids
        // and colours it applies.
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default of 0.
        if(arguments != null) {
            position = arguments.getInt("position");
            imageResId = arguments.getInt("image_res_id");
            messageResId = arguments.getInt("text_res_id");
            titleResId = arguments.getInt("title_res_id");
            // The arguments hold colour resource ids, which are resolved to colour values here.
            colorFrom = getResources().getColor(arguments.getInt("color_from"));
            colorTo = getResources().getColor(arguments.getInt("color_to"));
        }
    }

    @Override
    public int getLayoutResId() {
        return AppResources.LayoutResources.intro_fragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // setup background
        RelativeLayout container = (RelativeLayout) view.findViewById(AppResources.IdResources.intro_container);
        container.setBackgroundDrawable(createBackgroundDrawable());

        // find views
        this.imageView = (ImageView) view.findViewById(AppResources.IdResources.intro_image);
        this.imageView.setImageResource(imageResId);
        this.titleView = (TextView) view.findViewById(AppResources.IdResources.intro_title);
        this.titleView.setText(titleResId);
        this.messageView = (TextView) view.findViewById(AppResources.IdResources.intro_message);
        this.messageView.setText(messageResId);

        // set positions for animated views
        prepareEntrance(SlideSpec.SlideDirection.TO_RIGHT);

        // mark as pending if this is fragment 1
        pendingAnimation = position == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        if(pendingAnimation) {
            // The flag is cleared after playing so that later resumes do not replay the entrance.
            playEntrance();
            pendingAnimation = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the register call in onResume, so a paused page receives no SlideSpec
        // events.
        BusProvider.getBus().unregister(this);

    }

    public GradientDrawable createBackgroundDrawable() {
        // With RIGHT_LEFT the first colour is drawn at the right edge, so colorTo sits on the
        // right and fades to colorFrom on the left.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{colorTo, colorFrom});
        gradientDrawable.setCornerRadius(0f);

        return gradientDrawable;
    }

    private void prepareEntrance(SlideSpec.SlideDirection direction) {
        final boolean onTheRight = direction.equals(SlideSpec.SlideDirection.TO_RIGHT);
        // prepare entrance animation
        this.imageView.setTranslationX(onTheRight ? 70 : -70);
        this.messageView.setTranslationY(20);
        this.titleView.setTranslationY(20);
        this.imageView.setAlpha(0f);
        this.messageView.setAlpha(0f);
        this.titleView.setAlpha(0f);
    }

    @Subscribe
    public void onPageSelected(SlideSpec slideSpec) {
        // The bus delivers the event to every registered page, and only the page whose position
        // equals the offset reacts.
        if(this.position == slideSpec.offset) {
            // The views are reset first so the animation runs from the start each time the page is
            // selected, from the side given by the direction.
            prepareEntrance(slideSpec.direction);
            // run entrance animation
            playEntrance();
        }
    }

    private void playEntrance() {
        // animate image
        this.imageView.animate().translationX(0).alpha(1f).setDuration(500).start();
        // Both texts wait 200 ms and then run for 300 ms, so they finish at 500 ms, together with
        // the image's 500 ms slide.
        this.messageView.animate().translationY(0).alpha(1).setDuration(300).setStartDelay(200).start();
        this.titleView.animate().translationY(0).alpha(1).setDuration(300).setStartDelay(200).start();
    }

    public void setPendingAnimation(boolean value) {
        // The new value takes effect at the next onResume.
        this.pendingAnimation = value;
    }
}
