/*
 * Provides a numeric keypad with digits 0 to 9, an X key, delete and a done button, inflated from
 * an overridable layout. The constructor looks up each key by id and registers this view as their
 * single click handler. onClick optionally vibrates and then turns the tapped view's id into a
 * call on the KeyListener or the DoneListener. Digit and X keys are sent as the string form of
 * their view tag.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R

//键盘区域
open class CJPayTalkbackKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), View.OnClickListener {
    private var rootLayout : LinearLayout? = null
    protected var mKeyboardTitleLayout : RelativeLayout? = null
    protected var insuranceImage : ImageView? = null
    protected var doneTextView : TextView? = null
    protected var mLable1 : TextView? = null
    protected var mLable2 : TextView? = null
    protected var mLable3 : TextView? = null
    protected var mLable4 : TextView? = null
    protected var mLable5 : TextView? = null
    protected var mLable6 : TextView? = null
    protected var mLable7 : TextView? = null
    protected var mLable8 : TextView? = null
    protected var mLable9 : TextView? = null
    protected var mLableX : TextView? = null
    protected var mLable0 : TextView? = null
    protected var mDeleteBtn : ImageButton? = null
    private val context : Context
    /**
     * Both listeners may be replaced, or cleared with null, at any time, because onClick reads
     * them when the tap happens.
     */
    private var keyListener : KeyListener? = null
    private var doneListener : DoneListener? = null

    private var vibrator : Vibrator? = null
    /**
     * Off by default; callers set it to get a 40 ms buzz on each tap.
     */
    var canVibrate = false

    init {
        this.context = context
        // With attachToRoot true, inflate returns this view itself, which is why the cast to
        // LinearLayout holds.
        val rootLayout = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        this.rootLayout = rootLayout as LinearLayout

        mKeyboardTitleLayout = findViewById(R.id.keyboard_title)
        insuranceImage = findViewById(R.id.keyboard_insurance_image)
        doneTextView = findViewById(R.id.keyboard_done_btn)

        mLable1 = findViewById(R.id.key_lable_1)
        mLable2 = findViewById(R.id.key_lable_2)
        mLable3 = findViewById(R.id.key_lable_3)
        mLable4 = findViewById(R.id.key_lable_4)
        mLable5 = findViewById(R.id.key_lable_5)
        mLable6 = findViewById(R.id.key_lable_6)
        mLable7 = findViewById(R.id.key_lable_7)
        mLable8 = findViewById(R.id.key_lable_8)
        mLable9 = findViewById(R.id.key_lable_9)
        mLableX = findViewById(R.id.key_lable_X)
        mLable0 = findViewById(R.id.key_lable_0)
        mDeleteBtn = findViewById(R.id.key_lable_delete)

        doneTextView?.setOnClickListener(this)

        mLable1?.setOnClickListener(this)
        mLable2?.setOnClickListener(this)
        mLable3?.setOnClickListener(this)
        mLable4?.setOnClickListener(this)
        mLable5?.setOnClickListener(this)
        mLable6?.setOnClickListener(this)
        mLable7?.setOnClickListener(this)
        mLable8?.setOnClickListener(this)
        mLable9?.setOnClickListener(this)
        mLableX?.setOnClickListener(this)
        mLable0?.setOnClickListener(this)

        mDeleteBtn?.setOnClickListener(this)
        // Making the root clickable means taps between keys are consumed here; they match no
        // branch in onClick, so at most they vibrate.
        this.rootLayout?.setOnClickListener(this)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own
     * properties are initialized and must not depend on them.
     */
    open fun getLayoutId(): Int {
        return R.layout.cj_pay_view_keyboard
    }

    // 回车Listener
    fun setOnDoneListener(listener : DoneListener?) {
        doneListener = listener
    }

    // 输入Listener
    fun setOnKeyListener(listener : KeyListener?) {
        keyListener = listener
    }

    override fun onClick(v : View) {
        // Vibration happens before dispatch and on every click, including the done button and the
        // root layout.
        if(canVibrate){
            vibrator?.vibrate(40L)
        }
        if (v.id == R.id.keyboard_done_btn) {
            // With a null listener the tap does nothing apart from the vibration.
            if (doneListener != null) {
                doneListener!!.onDone()
            }
        }
        else if (v.id == R.id.key_lable_1 || v.id == R.id.key_lable_2 || v.id == R.id.key_lable_3 || v.id == R.id.key_lable_4 || v.id == R.id.key_lable_5 || v.id == R.id.key_lable_6 || v.id == R.id.key_lable_7 || v.id == R.id.key_lable_8 || v.id == R.id.key_lable_9 || v.id == R.id.key_lable_0 || v.id == R.id.key_lable_X) {
            if (keyListener != null) {
                keyListener!!.onKey(v.tag.toString())
            }
        }
        else if (v.id == R.id.key_lable_delete) {
            if (keyListener != null) {
                keyListener!!.onDelete()
            }
        }
    }


    /**当前页面需要布局文件里有这些ID，如果没有的话，相对应的事件也不会生效*/
    interface KeyListener {
        fun onKey(key : String)
        fun onDelete()
    }

    interface DoneListener {
        fun onDone()
    }

}
