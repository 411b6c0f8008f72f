/*
 * Lists license notices read from an XML resource, and on a tap opens either that license's link
 * or the OSS licenses screen. onViewCreated parses the licenses XML into License objects, appends
 * an Others entry, and binds them through a LicenseAdapter whose taps arrive in onLicenseClick.
 * The recyclerView field must be set in onCreateView before onViewCreated uses it.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.Labeled
import app.main.getDrawable
import app.parcel.getPreference
import app.main.openUri
import app.parcel.parseUriOrNull
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import fm.radiocrazy.R
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class LicenseFragment : Fragment(), Labeled, LicenseClickListener {

    private lateinit var recyclerView: RecyclerView

    override val sortOrder: Int? get() = null

    override val label: String get() = getPreference("settings_license") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_license, container, false)
        recyclerView = view.findViewById(R.id.license_recycler_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These hold the most recently seen attributes and text while the pull parser walks the
        // document. A License is built from them when a license element closes.
        var name: String? = null
        var url: String? = null
        var content: String? = null

        val licenses = mutableListOf<License>().apply {
            view.context.resources.getXml(R.xml.licenses).let { parser ->
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        // Both licenses and license tags set name and url. Any other start tag
                        // aborts parsing with XmlPullParserException, which escapes onViewCreated.
                        XmlPullParser.START_TAG -> when (parser.name) {
                            "licenses", "license" -> {
                                name = parser.getAttributeValue(null, "name")
                                url = parser.getAttributeValue(null, "url")
                            }

                            else -> throw XmlPullParserException("Unknown tag ${parser.name}")
                        }

                        XmlPullParser.END_TAG -> {
                            when (parser.name) {
                                "license" -> {
                                    this.add(License(name ?: "", url, content))
                                }
                            }
                        }

                        XmlPullParser.TEXT -> {
                            // Trims every line separately, so "  MIT\n   text  " becomes
                            // "MIT\ntext".
                            content = parser.text.split("\n").joinToString("\n", transform = LineTrimmer)
                        }
                    }

                    eventType = parser.next()
                }

                // Closes the resource parser once the document end is reached.
                parser.close()
            }

            // The "Others" entry is only offered when the OSS licenses activity is available
            runCatching {
                // runCatching catches any Throwable raised while resolving the class, so when it
                // cannot be loaded the entry is skipped instead of crashing the screen.
                OssLicensesMenuActivity::class.java.name
                // The url "others" is the marker that onLicenseClick checks to launch the OSS
                // activity instead of opening a link.
                this.add(
                    License(
                        "Others",
                        "others",
                        null
                    )
                )
            }
        }

        LinearLayoutManager(view.context).also { manager ->
            LicenseAdapter(licenses, this).let { adapter ->
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = manager
                recyclerView.adapter = adapter
                getDrawable(view.context, R.drawable.divider)?.let { divider ->
                    recyclerView.addItemDecoration(SkippableDividerItemDecoration(view.context, 1)
                        .apply {
                            setDrawable(divider)
                        }
                    )
                }
            }
        }
    }

    override fun onLicenseClick(item: License) {
        // Only the exact url "others" opens the OSS list, with the license label preference as its
        // title extra. Every other url goes to openUri, and a null or unparsable one is passed as
        // null.
        when (item.url) {
            "others" -> {
                context?.let { context ->
                    startActivity(Intent(context, OssLicensesMenuActivity::class.java).apply {
                        putExtra("title", getPreference("settings_license"))
                    })
                }
            }

            else -> {
                openUri(requireContext(), item.url?.let { parseUriOrNull(it) })
            }
        }
    }

}
