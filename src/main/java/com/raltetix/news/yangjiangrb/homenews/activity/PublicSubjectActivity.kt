/*
 * Screen that reads "key" and "code" from its launching intent, resolves the code to a subject
 * bean through SubjectCodeQueryUtil, and stores the bean's JSON and focus URLs. It then requests
 * JSON from jsonUrl through Commrequest, and a non-empty response payload is printed and wrapped
 * into a Message with what set to 1.
 */
package com.raltetix.news.yangjiangrb.homenews.activity

import android.os.Bundle
import android.os.Message
import com.raltetix.news.Base.activity.BaseAppActivity
import com.raltetix.news.common.Commrequest
import com.raltetix.news.entrys.BaseJsonBean
import com.raltetix.news.https.ResponseListener
import com.raltetix.news.yangjiangrb.R
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean
import java.sql.DriverManager

class PublicSubjectActivity : BaseAppActivity() {
    private var key: String? = null
    private var code: String? = null
    private var focusUrl: String? = null
    private var jsonUrl: String? = null
    private val tbList =
        ArrayList<TouTiaoListBean>()
    private val focusList =
        ArrayList<ToutiaoFocusBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smart_fragment_hot_news)
        // Both extras stay null when the launching intent does not carry them.
        key = intent.getStringExtra("key")
        code = intent.getStringExtra("code")
        // With no "code" extra, code.toString() passes the four-character string "null" rather
        // than null.
        getJsonData(code.toString())
    }

    private fun getJsonData(subjectCode: String) {
        val bean: SubjectMainListBean = SubjectCodeQueryUtil.getSubjectBean(this, subjectCode)
        jsonUrl = bean.jsonUrl
        focusUrl = bean.focusUrl
        // Runs after both URLs are assigned because the request reads the jsonUrl field.
        getFocusData()
    }

    private fun getFocusData() {
        Commrequest.getCommonJson(this, jsonUrl, object : ResponseListener {
            override fun onFailure(t: BaseJsonBean?, errMessage: String) {}
            override fun onResponse(t: BaseJsonBean, code: Int) {
                DriverManager.println(t.`object`)
                // Only a payload that is neither null nor empty is wrapped into a Message.
                if (t.`object` != null && t.`object` != "") {
                    val tmpMsg = Message()
                    tmpMsg.obj = t.`object`
                    tmpMsg.what = 1
                }
            }
        })
    }
}
