// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity (no registry serves that library):
// a plain screen that lists the licence notices the app ships in res/xml/licenses.xml.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fm.radiocrazy.R
import org.xmlpull.v1.XmlPullParser

class OssLicensesMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title") ?: title
        val text = StringBuilder()
        resources.getXml(R.xml.licenses).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> if (parser.name == "license") text.append(parser.getAttributeValue(null, "name")).append('\n')
                    XmlPullParser.TEXT -> text.append(parser.text.lines().joinToString("\n") { it.trim() }.trim()).append("\n\n")
                }
            }
        }
        // The library's menu lists library names, each opening its notice on another screen. This
        // stub shows every notice as one scrolling text.
        setContentView(ScrollView(this).apply {
            addView(TextView(this@OssLicensesMenuActivity).apply {
                setPadding(48, 48, 48, 48)
                setText(text)
            })
        })
    }
}
