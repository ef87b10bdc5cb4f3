/*
 * Fills a view group whose first child is an IconView and whose second is an ImageView from a
 * TimelineEntryImage. loadImage first resets both children. It then hands a URL to
 * loadImageFromPath and a resource id to loadIconResource, both of which load through Glide. The
 * named icon and its colour are set only when both are present.
 */
@file:JvmName("ImageLoader")

package de.zalriza.fundamentals.images

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.RequestBuilder
import de.zalriza.fundamentals.timeline.filter.TimelineEntryImage
import de.zalriza.fundamentals.views.IconView

/**
 * Functions to load images into ViewGroups.
 */

fun loadImage(viewGroup: ViewGroup, imageConfig: TimelineEntryImage?) {
    val iconView = viewGroup.getChildAt(0) as IconView
    val imageView = viewGroup.getChildAt(1) as ImageView

    // Clearing the earlier Glide request first stops a load still in flight from overwriting what
    // is set below.
    Glide.with(imageView.context).clear(imageView)
    imageView.setImageDrawable(null)
    iconView.setIcon("")

    imageConfig?.run {
        imageUrl?.run {
            loadImageFromPath(imageView, this, circleCrop)
        }

        iconResource?.run {
            // -1 counts as no resource; any other id is loaded into the same ImageView, even when
            // a URL load was also started.
            if (this != -1) loadIconResource(imageView, this)
        }
        icon?.run {
            val iconName = this
            val iconColor = color

            // An empty name or a null colour leaves the icon as cleared above.
            if (!iconName.isEmpty() && iconColor != null) {
                iconView.setIcon(iconName)
                iconView.setColor(iconColor)
                iconView.requestLayout()
            }
        }
    }
}

fun loadIconResource(imageView: ImageView, iconResource: Int) {
    Glide.with(imageView.context).load(iconResource).into(imageView)
}

fun loadImageFromPath(imageView: ImageView, imageUrl: String, circleCrop: Boolean) {
    val load: RequestBuilder<Drawable> = Glide.with(imageView.context).load(imageUrl)
    if (circleCrop) {
        load.apply(RequestOptions.circleCropTransform())
    }

    load.into(imageView)
}
