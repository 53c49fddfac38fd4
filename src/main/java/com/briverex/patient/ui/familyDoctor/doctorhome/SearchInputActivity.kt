/*
 * Keyword search screen that works in one of two modes chosen by the caller's "type" extra. With
 * the default 100 it only collects a keyword and returns it to the caller as the "content" result
 * extra. With any other value it posts the keyword to HOME_SEARCH and shows the reply in
 * rv_search. A text watcher keeps the clear button in step with the input, and clearing the input
 * also empties the list.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AppMenu
import com.briverex.patient.bean.HealthData
import com.briverex.patient.bean.NewsData
import com.briverex.patient.bean.SearchBean
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.widget.titlebar.utils.ScreenUtils

class SearchInputActivity : BaseActivity<BasePresenter>(), View.OnClickListener {
    companion object {
        /**
         * Relative endpoint that search() sends a POST to, with the trimmed text as the "keyword"
         * parameter.
         */
        const val HOME_SEARCH = "homePage/getEverything"
    }

    /**
     * Mode flag set from the launching intent in bindEvent: 100 returns the keyword to the caller,
     * and any other value runs the search inside this screen.
     */
    var type = 100

    override fun onSetLayoutId(): Int {
        return R.layout.activity_search_input
    }

    override fun initView() {
        head.visibility = View.GONE
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
        val searchEt = findViewById<EditText>(R.id.et_search)
        searchEt.requestFocus()
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Soft keyboards send IME_ACTION_SEARCH or UNSPECIFIED with a null event, while a
                // hardware Enter key sends ACTION_DOWN then ACTION_UP. Accepting only null or down
                // means one key press triggers only one search.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                        //隐藏软键盘
                        val imm =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            findViewById<EditText>(R.id.et_search).windowToken, 0
                        )
                        backOrSearch()
                    }
                    // Both branches return false, so the action is never reported as consumed.
                    return false
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                // Whitespace-only input counts as empty, the same test backOrSearch uses after
                // trim.
                if (TextUtils.isEmpty(content.trim()))
                {
                    findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
                    // An empty adapter clears earlier results as soon as the field is blanked,
                    // including through the delete button.
                    findViewById<RecyclerView>(R.id.rv_search).adapter = SearchAdapter(ArrayList())
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                }
                else
                {
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                }
                // The parent container copies the delete icon's visibility, so the whole clear
                // area appears and disappears with it.
                findViewById<ImageView>(R.id.iv_delete).let { (it.parent as View).visibility = it.visibility }

            }

        })
        findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_search).addItemDecoration(
            DividerItemDecoration(
                this, DividerItemDecoration.HORIZONTAL_LINE
            )
        )
    }

    override fun bindEvent() {
        type = intent.getIntExtra("type", 100)
        // Fills the field with any keyword passed in as "content". A null extra is passed straight
        // to setText.
        findViewById<EditText>(R.id.et_search).setText(intent.getStringExtra("content"))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                finish()
            }
            R.id.tv_search -> {
                backOrSearch()
            }
            R.id.iv_delete->{
                // Blanking the field lets the text watcher hide this button and clear the result
                // list.
                findViewById<EditText>(R.id.et_search).setText("")
            }
        }
    }

    private fun backOrSearch() {
        val content = findViewById<EditText>(R.id.et_search).text.toString().trim()
        // The text is trimmed first, so "  " shows the toast and goes no further.
        if (content.isEmpty()) {
            showToast("请先输入您要搜索的关键字")
            return
        } else {
            if (type == 100) {
                val intent = Intent()
                intent.putExtra("content", content)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                search(content)
            }
        }

    }

    private fun search(content: String) {
        showLoadingDialog()
        val params = HttpParams()
        params.put("keyword", content)
        // This local val hides the type field. It is the reflected SearchBean type that ApiWrapper
        // uses to parse the reply.
        val type = object : TypeToken<SearchBean>() {}.type
        ApiWrapper.request<SearchBean>(HttpMethod.POST, HOME_SEARCH, type, params)
            .subscribe(object : MyObserve<SearchBean>(this) {
                override fun onSuccess(homeDataBean: SearchBean) {
                    freshView(homeDataBean)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed request only shows the empty view, and any rows already in the list
                    // stay as they were.
                    findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
                }

                override fun onComplete() {
                    super.onComplete()
                    hideLoadingDialog()
                    // Closes the keyboard once results arrive, including when the search came from
                    // the button rather than the keyboard.
                    ScreenUtils.hideSoftInputKeyBoard(this@SearchInputActivity,findViewById<EditText>(R.id.et_search))

                }
            })

    }

    private fun freshView(homeDataBean: SearchBean) {
        // An empty reply still hides the empty view and sets an empty adapter, so the user sees a
        // blank list rather than the empty view.
        findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
        val items = ArrayList<SearchItem>()
        // Rows are appended in a fixed order: modules (type 0), then tools (1), then news (2).
        // Each unused slot gets a new empty bean. Example: 2 modules, 1 tool and no news give
        // three rows with types 0, 0, 1.
        if (homeDataBean.modules != null && homeDataBean.modules.isNotEmpty()) {
            for (menu in homeDataBean.modules) {
                items.add(SearchItem(menu, NewsData(),HealthData(), 0))
            }
        }
        if (homeDataBean.tools != null && homeDataBean.tools.isNotEmpty()) {
            for (tool in homeDataBean.tools) {
                items.add(SearchItem(AppMenu(), NewsData(),tool, 1))
            }
        }
        if (homeDataBean.news != null && homeDataBean.news.isNotEmpty()) {
            for (newsItem in homeDataBean.news) {
                items.add(SearchItem(AppMenu(), newsItem,HealthData(), 2))
            }
        }
        findViewById<RecyclerView>(R.id.rv_search).adapter = SearchAdapter(items)

    }
}
