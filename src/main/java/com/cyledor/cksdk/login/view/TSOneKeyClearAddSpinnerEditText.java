/*
 * An input box with a drop-down list of strings. The inflated layout supplies a
 * TSOneKeyClearEditText, an arrow icon and a root LinearLayout, and a PopupWindow listing items
 * below that root is built on the first setList. An arrow tap posts message 1, and the handler
 * turns it into toggleDropDown, which sizes the list to the item count (capped at 120dp) in a
 * posted runnable and shows it. Tapping a row fills the text box, records the selected item and
 * notifies OnItemClickListener; a row's delete icon hands the live list to OnItemDelClickListener.
 * popupShowing and the arrow image are reset both by closeDropDown and by the dismiss listener.
 */
package com.cyledor.cksdk.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.cksdk.base.util.DeviceUtil;
import com.cyledor.cksdk.login.R;

import java.util.ArrayList;
import java.util.List;

public class TSOneKeyClearAddSpinnerEditText extends RelativeLayout {

    private Context context;
    private ImageView arrowIcon;
    private int textColor = 0;
    private int bgColor = 0;
    private String text;
    private float textSize;
    private TSOneKeyClearEditText editText;
    private String hintText;
    private LinearLayout rootLayout;
    private int maxLength;
    private int inputType;

    private PopupWindow popupWindow;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * view. Only what == 1 is acted on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                toggleDropDown();
            }
            return false;
        }
    });
    /**
     * maxHeight is 120dp and itemHeight is 40dp, so at most three rows fit before the list
     * scrolls. popupHeight is recomputed on each show.
     */
    private int maxHeight;
    private int itemHeight;
    private int popupHeight;


    /**
     * This returns true to consume an event: every ACTION_MOVE, and ACTION_UP only while the popup
     * exists but is hidden. ACTION_DOWN and other actions pass through.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                return popupWindow != null && !popupWindow.isShowing();
            } else {
                return false;
            }
        }
    };

    /**
     * Set true in toggleDropDown and cleared by closeDropDown or the dismiss listener.
     * openDropDown uses it to avoid queuing a second show.
     */
    private boolean popupShowing = false;

    public TSOneKeyClearAddSpinnerEditText(Context context) {
        super(context);
        initViews(context);
    }

    public TSOneKeyClearAddSpinnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    public TSOneKeyClearAddSpinnerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    private void openDropDown() {
        if (popupShowing)
            return;
        arrowIcon.setImageResource(R.drawable.ck_npc_login_arrow_up);
        // The show is queued instead of run directly, so toggleDropDown runs on a later pass of
        // the handler's looper.
        handler.sendEmptyMessage(1);
    }

    public void toggleDropDown() {
        // 如果集合为空并且已显示,则关闭弹窗
        if (items.isEmpty() && popupShowing) {
            // Only the empty-and-open case closes. An empty list while closed still reaches
            // showPopup and gets a zero-height list.
            closeDropDown();
        }
        // 否则展开弹窗
        else {

            popupShowing = true;

            arrowIcon.setImageResource(R.drawable.ck_npc_login_arrow_up);
            // popupWindow and listView come from createPopup, so setList must have run before this
            // point.
            showPopup();
        }
    }

    /**
     * When an attribute is absent, the defaults are 14 for textSize, -1 for maxLength and 99 for
     * inputType. The one-argument constructor skips this method, so the fields keep their initial
     * values.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TSOneKeyClearAddSpinnerEditText);
        text = ta.getString(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_text);
        textSize = ta.getDimension(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_size, 14f);
        textColor = ta.getColor(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_color, getResources().getColor(R.color.ck_npc_login_text_grey));
        bgColor = ta.getColor(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_bg, getResources().getColor(R.color.ck_npc_login_no_color));
        hintText = ta.getString(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_hint_text);
        maxLength = ta.getInt(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_max_length, -1);
        inputType = ta.getInt(R.styleable.TSOneKeyClearAddSpinnerEditText_content_text_input_type, 99);
        ta.recycle();
    }

    private void initViews(Context context) {
        this.context = context;
        maxHeight = DeviceUtil.dp2px(context, 120);
        itemHeight = DeviceUtil.dp2px(context, 40);
        // attachToRoot is true, so the ids looked up below resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.ck_npc_login_onekeyclear_edittext, this, true);
        arrowIcon = (ImageView) findViewById(R.id.iv_open);
        editText = (TSOneKeyClearEditText) findViewById(R.id.et_text);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        arrowIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon is hidden on every arrow tap, even when the popup is not opened.
                editText.setClearIconVisible(false);
                // No popup exists until setList has run, so before that the tap does nothing more.
                if (popupWindow != null && !popupShowing) {
                    openDropDown();
                }
            }
        });

    }

    public void setText(final String text) {
        editText.setText(text);
        if (text != null) {
            // The caret moves to the end 100ms later. With null text, the text is still set but
            // the caret is left alone.
            editText.postDelayed(new Runnable() {
                public void run() {
                    editText.setSelection(text.length());
                }
            }, 100);

        }

    }

    public void setHintText(String hintText) {
        // A null or empty hint keeps whatever hint the edit text already has.
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
    }

    /**
     * Owned by this view. setList replaces its contents, and the adapter reads it live on each
     * call.
     */
    private List<String> items = new ArrayList<String>();

    private void closeDropDown() {
        arrowIcon.setImageResource(R.drawable.ck_npc_login_arrow_down);
        popupShowing = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void createPopup() {
        // The popup, list and adapter are built once; later calls only refresh the adapter.
        if (popupWindow == null) {

            popupWindow = new PopupWindow(context);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                public void onDismiss() {
                    arrowIcon.setImageResource(R.drawable.ck_npc_login_arrow_down);
                    popupShowing = false;
                }
            });

            listView = new ListView(context);

            setVerticalScrollBarEnabled(true);

            int sdkInt = DeviceUtil.getSdkVersion(context);
            // Above API 15 the drawable background is used, since View.setBackground needs API 16;
            // older devices get a flat colour.
            if (sdkInt > 15) {
                listView.setBackground(getResources().getDrawable(R.drawable.ck_npc_login_graybox));
            } else {
                listView.setBackgroundColor(getResources().getColor(R.color.ck_npc_login_text_grey));
            }

            FrameLayout layout = new FrameLayout(context);


            // An opaque white frame sits behind the list.
            layout.setBackgroundColor(0xFFFFFFFF);
            layout.addView(listView);
            popupWindow.setContentView(layout);

            adapter = new BaseAdapter() {
                public Object getItem(int position) {
                    return getItemText(position);
                }

                public int getCount() {
                    return items.size();
                }

                public String getItemText(int position) {
                    return items.get(position);
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(final int position, View convertView, ViewGroup parent) {

                    final ViewHolder holder;
                    View rowView = convertView;
                    // Recycled rows keep their ViewHolder in the tag, so inflation and
                    // findViewById happen only for new rows.
                    if (convertView == null) {
                        holder = new ViewHolder();
                        rowView = LayoutInflater.from(context).inflate(
                                R.layout.ck_npc_login_spinner_edittext_popupwindow,
                                null, false);
                        holder.text = (TextView) rowView.findViewById(R.id.tv);
                        holder.delIcon = (ImageView) rowView.findViewById(R.id.iv_del);
                        rowView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    String name = null;
                    if (items != null) {
                        name = items.get(position);
                        if (holder.text != null) {
                            holder.text.setText(name);
                        }
                    }

                    //删除item
                    holder.delIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemDelClickListener != null) {
                                itemDelClickListener.onItemDelClick(items, items.get(position));
                                closeDropDown();
                            }
                        }
                    });

                    rowView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            final String item = items.get(position);
                            int realIndex = position;
                            // The first row with equal text wins, so duplicates report the
                            // earliest index. For items ["a","b","a"], tapping position 2 gives
                            // realIndex 0.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).equals(item)) {
                                    realIndex = i;
                                    break;
                                }
                            }
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(item, v, realIndex);
                            }
                            // The listener may have changed items, so position is checked again
                            // before indexing.
                            if (!items.isEmpty() && position < items.size()) {
                                setText(item);
                                setSelectedItem(items.get(position));
                            } else {
                                setText("");
                            }
                            // Sets the text again without the delayed caret move: empty, as
                            // above, if the list the listener left has no such row.
                            editText.setText(position < items.size() ? items.get(position) : "");
                            // This drops a queued toggle so it cannot reopen the popup that this
                            // tap is closing.
                            handler.removeMessages(1);
                            closeDropDown();
                        }
                    });


                    return rowView;
                }
            };
            listView.setAdapter(adapter);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background leaves only the white frame visible. Focusable lets the
            // popup take key input.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);

        }
        // This runs on every call, so setList on an existing popup refreshes the shown rows.
        adapter.notifyDataSetChanged();

    }

    private OnItemClickListener itemClickListener;
    private OnItemDelClickListener itemDelClickListener;

    private String selectedItem;

    /**
     * This only stores the value for getSelectedItem; a row tap also sets it.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    private void showPopup() {
        post(new Runnable() {
            public void run() {
                // For example, 2 items give 80dp, while 5 items give 200dp, which is capped to
                // 120dp.
                popupHeight = items.size() * itemHeight;
                if (popupHeight > maxHeight) {
                    popupHeight = maxHeight;
                }
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);

                // The width is fixed at 245dp whatever this view's width is.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceUtil.dp2px(context,245), popupHeight);
                listView.setLayoutParams(params);
                showDropDown(rootLayout);
            }
        });

    }

    private void showDropDown(final View anchor) {
        arrowIcon.setImageResource(R.drawable.ck_npc_login_arrow_up);
        // The list drops directly below the root layout with no offset.
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Get the text from the editText
     *
     * @return The string of the text box.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void hideArrow() {
        arrowIcon.setVisibility(GONE);
    }

    /**
     * The elements are copied, so the caller's list can change afterwards without effect; a null
     * argument throws from addAll.
     */
    public void setList(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        createPopup();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener listener) {
        this.itemDelClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String item, View v, int position);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(List<String> list, String item);
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    /**
     * This shows the popup even for an empty list, which then gets zero height, and hides the
     * arrow in that case. The adapter must exist, so setList must have run.
     */
    public void refresh() {
        showPopup();
        if (items == null || items.size() == 0) {
            hideArrow();
        }
        adapter.notifyDataSetChanged();
    }

    public TSOneKeyClearEditText getEt_text() {
        return editText;
    }

    /**
     * Only the field is replaced; the inflated edit text stays in the layout, and later calls act
     * on the given view.
     */
    public void setEt_text(TSOneKeyClearEditText et_text) {
        this.editText = et_text;
    }

    private class ViewHolder {
        TextView text;
        ImageView delIcon;
    }

}
