/*
 * Lists every phone number from the device contacts and lets the user tick rows one by one or all
 * at once. On confirm it returns the ticked numbers as one comma-separated extra named number,
 * with result code 2. Ticked entries live in the static checked_list, which other code reads
 * through getIsSelected, and each entry's ischeck field follows its row's checkbox. initview
 * builds everything and creates checked_list only at its end, which works because the click
 * handlers can only run after onCreate returns.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表
 */
public class ContactList extends Activity implements AdapterView.OnItemClickListener{
    private ListView mlist;
    private List<Contacts> data = new ArrayList<ContactList.Contacts>();
    private String[] columns;
    private ContactAdapter adapter;
    private Button mcheck_all;
    /**
     * Static, so it outlives the activity, and it is replaced with a fresh empty list each time
     * initview runs.
     */
    private static List<Contacts> checked_list;
    private Button mpositive;
    private TextView mtitle;
    @ViewInject(R.id.iv_back)
    private ImageView mback;

    /**
     * 列表Bean
     */
    public class Contacts {
        public String name;
        public String number;
        public boolean ischeck = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initview();
    }

    /**
     * 初始化组件
     */
    private void initview() {
        mtitle = (TextView) findViewById(R.id.title_tv);
        mtitle.setText("通讯录");
        // Must run before mback is used, because mback is filled only by injection.
        ViewUtils.inject(this);
        mback.setVisibility(ImageView.VISIBLE);
        // 初始化数据源
        ContentResolver contentResolver = getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        columns = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers appears
        // twice.
        Cursor cursor = contentResolver.query(uri, columns, null, null, null);

        // Column indexes follow the order of columns: 0 is the name and 1 is the number.
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            Contacts info = new Contacts();
            info.name = name;
            info.number = number;
            data.add(info);
        }
        cursor.close();
        mlist = (ListView) findViewById(R.id.lv_list);
        adapter = new ContactAdapter(this, data);
        mlist.setAdapter(adapter);
        mlist.setOnItemClickListener(this);

        // 全选
        mcheck_all = (Button) findViewById(R.id.bt_check_all);
        mcheck_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 遍历之前先将之前选择过的全部删除 避免数据混淆
                if (checked_list.size() > 0) {
                    checked_list.clear();
                }
                // Because the list was cleared first, tapping select-all again still leaves each
                // contact in it exactly once.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).ischeck = true;
                    checked_list.add(data.get(i));
                }
                adapter.notifyDataSetChanged();

            }
        });

        // 确定按钮
        mpositive = (Button) findViewById(R.id.bt_positive);
        mpositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = getIntent();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < checked_list.size(); i++) {
                    sb.append(checked_list.get(i).number).append(",");

                }
                // With nothing ticked the builder stays empty, so the screen neither returns nor
                // closes. Otherwise the trailing comma is cut off: numbers 123 and 456 build
                // 123,456, and the extra becomes 123,456.
                if (sb.length() > 0) {
                    intent.putExtra("number", sb.toString().substring(0, sb.toString().length() - 1));
                    setResult(2, intent);
                    finish();
                }
            }
        });
        // Created only after the listeners are set, but those listeners cannot fire until onCreate
        // returns, so the list exists by then.
        checked_list = new ArrayList<Contacts>();
    }

    /**
     * listview的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag holds the adapter's ViewHolder. Its checkbox is toggled first, and the
        // selection list and ischeck are then updated from the new state.
        ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder) view.getTag();
        Contacts contact = data.get(position);
        holder.cb_select.toggle();
        if (holder.cb_select.isChecked()) {
            checked_list.add(contact);

        } else if (!holder.cb_select.isChecked()) {
            // contains and remove compare Contacts by reference, since the class does not override
            // equals.
            if (checked_list.contains(contact)) {
                checked_list.remove(contact);
            }

        }

        // Keeps the data item's flag equal to what the checkbox now shows.
        data.get(position).ischeck = holder.cb_select.isChecked();
    }

    /**
     * 返回集合
     *
     * @return
     */
    public static List<Contacts> getIsSelected() {
        // Returns the live static list itself, so callers see later changes and any edits they
        // make reach this screen.
        return checked_list;
    }
    @OnClick(R.id.iv_back)
    private void back(View v) {
        finish();
    }

}
