package net.mellefen.app.widget

import android.view.View
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

/**
 * Shrinks and fades the wheel items by their distance from the centre: fraction is 0 for the
 * centred item and about -1 / 1 for its neighbours.
 */
class ScaleTransformer : GalleryLayoutManager.ItemTransformer {

    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        val distance = Math.min(Math.abs(fraction), 1f)
        val scale = 1f - 0.3f * distance
        item.scaleX = scale
        item.scaleY = scale
        item.alpha = 1f - 0.5f * distance
    }
}
