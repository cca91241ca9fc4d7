package net.mellefen.app.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.Log
import android.widget.ImageView
import com.freshchat.consumer.sdk.FreshchatImageLoader
import com.freshchat.consumer.sdk.FreshchatImageLoaderRequest
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation

/**
 * Loads the chat UI's images (avatars, attachments) with Picasso, honouring the requested size and
 * the circular crop.
 */
class CustomImageLoader : FreshchatImageLoader {

    override fun load(request: FreshchatImageLoaderRequest, imageView: ImageView) {
        creator(request).into(imageView)
    }

    override fun get(request: FreshchatImageLoaderRequest): Bitmap? {
        return try {
            creator(request).get()
        } catch (e: Exception) {
            Log.e(TAG, "image load failed: " + request.uri, e)
            null
        }
    }

    override fun fetch(request: FreshchatImageLoaderRequest) {
        creator(request).fetch()
    }

    private fun creator(request: FreshchatImageLoaderRequest): RequestCreator {
        var creator = Picasso.get().load(request.uri)
        val width = request.targetWidth
        val height = request.targetHeight
        if (width > 0 && height > 0) {
            creator = creator.resize(width, height).centerInside().onlyScaleDown()
        } else if (width > 0 || height > 0) {
            // One side 0: Picasso keeps the aspect ratio.
            creator = creator.resize(maxOf(width, 0), maxOf(height, 0)).onlyScaleDown()
        }
        if (request.transformToApply == FreshchatImageLoaderRequest.TransformType.CIRCULAR) {
            creator = creator.transform(CircleTransformation())
        }
        return creator
    }

    /** Crops the bitmap to the largest centred circle. */
    private class CircleTransformation : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val size = minOf(source.width, source.height)
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2
            val squared = Bitmap.createBitmap(source, x, y, size, size)
            if (squared != source) {
                source.recycle()
            }
            val config = squared.config ?: Bitmap.Config.ARGB_8888
            val result = Bitmap.createBitmap(size, size, config)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val r = size / 2f
            Canvas(result).drawCircle(r, r, r, paint)
            squared.recycle()
            return result
        }

        override fun key(): String = "circle"
    }

    companion object {
        private const val TAG = "CustomImageLoader"
    }
}
