/*
 * Suggests previously used login entries as the user types. The adapter shows the list passed in,
 * while loginHisAll keeps a copy taken at construction. The filter searches that copy by
 * case-insensitive prefix and replaces the shown list with the matches through clear() and add().
 * Because ArrayAdapter edits the list it was given, getCount and getItem, which read loginHis,
 * follow the filtered results.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import java.util.ArrayList
import java.util.Locale

import net.mellefen.app.R

class AutoCompleteAdapterLoginHis(
    context: Context,
    resource: Int,
    textViewResourceId: Int,
    objects: List<String>
) :

    ArrayAdapter<String>(context, resource, textViewResourceId, objects), Filterable {
    /**
     * The cast requires the caller to pass an ArrayList, and this is the same list object handed
     * to ArrayAdapter.
     */
    private val loginHis: ArrayList<String> = objects as ArrayList<String>
    private var loginHisAll: ArrayList<String>
    private var suggestions: ArrayList<String>


    override fun getCount(): Int {
        return loginHis.size
    }

    override fun getItem(position: Int): String {
        return loginHis[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var converView = convertView
        if (converView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            converView = inflater.inflate(R.layout.mail_id_autocomplete_row, null)
        }
        val lblName = converView!!.findViewById(R.id.itemTv) as TextView
        lblName.text = loginHis[position]

        return converView
    }

    override fun getFilter(): Filter {
        return nameFilter
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so only
     * publishResults changes the adapter.
     */
    private val nameFilter = object : Filter() {
        override fun convertResultToString(resultValue: Any): String {
            return resultValue as String
        }

        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            Log.d("performFiltering", "constraint: $constraint")
            if (constraint != null) {
                val suggestions = ArrayList<String>()
                for (loginHis in loginHisAll) {
                    // Both sides are lowercased before the prefix match, so with history "Abc@x"
                    // and "bob@y" the constraint "a" keeps only "Abc@x".
                    if (loginHis.lowercase(Locale.getDefault()).startsWith(constraint.toString().lowercase(Locale.getDefault()))) {
                        suggestions.add(loginHis)
                    }
                }
                val filterResults = Filter.FilterResults()
                filterResults.values = suggestions
                filterResults.count = suggestions.size
                return filterResults
            } else {
                // A null constraint yields results with null values, which publishResults ignores.
                return Filter.FilterResults()
            }
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
            Log.d("performFiltering", "constraint: $results" + "publishResults: $constraint")
            if (results.values != null) {
                val filterList = results.values as ArrayList<String>
                // With no matches, the shown list is left as it was instead of being emptied.
                if (results.count > 0) {
                    clear()
                    for (c in filterList) {
                        add(c)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * This runs after nameFilter is built, which works because the filter reads loginHisAll only
     * when filtering.
     */
    init {
        loginHisAll = ArrayList(loginHis)
        suggestions = ArrayList<String>()
    }
}
