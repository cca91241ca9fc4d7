/*
 * Shows POD images in a swipeable pager with a tab indicator. onCreate decodes the "podList"
 * extra, a JSON array of image paths, with Gson into the document list. It hands that list to a
 * TouchImageAdapter on the ExtendedViewPager and links the TabLayout to the pager. The adapter
 * creates one TouchImageView per page and loads the path's absolute URL into it with Picasso. The
 * same view object serves as the page key for isViewFromObject and destroyItem.
 */
package net.mellefen.app.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.ExtendedViewPager
import net.mellefen.app.widget.TouchImageView

/**
 * Displays the POD images in a swipeable pager.
 */
class PODViewActivity : AppCompatActivity() {


    /**
     * The adapter keeps a reference to this list, so it holds the decoded paths for the life of
     * the screen.
     */
    private val document = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_doc_view)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        val title = toolbar.findViewById<TextView>(R.id.addressTitleTextView)
        val back = toolbar.findViewById<ImageView>(R.id.back)
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        title.setText(R.string.view_pod)

        // Extras are required; the !! throws if the activity was started without any.
        val b = this.intent.extras!!
        val filterPOD = b!!.getString("podList", "")
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the List<String> type so Gson knows the element
        // type.
        val type = object : TypeToken<List<String>>() {

        }.type

        val documents = gson.fromJson<List<String>>(filterPOD, type)

        document.addAll(documents)
        val viewPager = findViewById<View>(R.id.view_pager) as ExtendedViewPager
        viewPager.adapter = TouchImageAdapter(document, this)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // The second argument, true, makes the tabs rebuild when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true)
    }

    /**
     * Instantiates the images
     */
    class TouchImageAdapter : PagerAdapter {
        var list: List<String> = ArrayList()
        var context: Context

        constructor(document: List<String>, context: Context) {
            this.context = context
            this.list = document
        }

        override fun getCount(): Int {
            return list.size
        }

        /**
         * Each page's view is both added to the container and returned, so the returned object is
         * the view itself.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val img = TouchImageView(container.context)

            Log.d(
                TAG,
                "Utility.getAbsoluteUrl(context, list[position]):" + Utility.getAbsoluteUrl(
                    context,
                    list[position]
                )
            )
            // The avatar drawable shows until the image loads.
            Picasso.get().load(Utility.getAbsoluteUrl(context, list[position])).placeholder(R.drawable.avatar)
                .into(img)
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return img
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast holds because instantiateItem returns the page's view as its key.
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works because the page key is the view itself.
            return view === `object`
        }
    }

    companion object {
        private val TAG = "DocViewActivity"
    }
}
