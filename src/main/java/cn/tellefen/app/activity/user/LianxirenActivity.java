/*
 * Edits the emergency contact held in the logged-in user's info: relation, name and phone. The
 * fields are filled from Constant.getUserInfo() when the screen opens, and the relation is picked
 * from a wheel dialog built from the public data list. Saving sends relation_id, name and phone to
 * the user service. relation_id is shared state: it starts from the stored relation, is replaced
 * by each wheel pick, and is what doSave sends, while the visible relation name is only the label.
 * After a successful save the new values are written back into Constant's user info.
 */
package cn.tellefen.app.activity.user;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.WheelHelper;
import cn.tellefen.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

/**
 * 联系人资料
 */
public class LianxirenActivity extends BaseActivity implements View.OnClickListener {
    private UserService mService;
    /**
     * Read when the activity object is constructed, so Constant.getUserInfo() must already hold a
     * user info by then; fillData reads its values from this reference.
     */
    private UserInfo.InfoBean userInfo = Constant.getUserInfo().getInfo();

    // 关系
    private InfoItemView info_guanxi;
    // 姓名
    private InfoItemView info_name;
    // 电话
    private InfoItemView info_mobile;

    /**
     * Holds the id sent on save, which is distinct from the relation name shown in info_guanxi. It
     * is reassigned from userInfo in fillData and from the picked wheel item.
     */
    private String relation_id =  Constant.getUserInfo().getInfo().getEmerg_relation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_jinji);
        mService = new UserService(this);
        initView();
    }

    private void initView() {
        info_guanxi = (InfoItemView) findViewById(R.id.info_guanxi);
        info_name = (InfoItemView) findViewById(R.id.info_name);
        info_mobile = (InfoItemView) findViewById(R.id.info_mobile);

        setListener();
    }


    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);

        info_guanxi.setOnClickListener(this);


        // fillData runs from setListener, so the fields are filled after initView has found the
        // views.
        fillData();
    }

    private void fillData() {
        relation_id = userInfo.getEmerg_relation();
        info_guanxi.setValue(userInfo.getEmerg_relation_name());
        info_name.setValue(userInfo.getEmerg_contact());
        info_mobile.setValue(userInfo.getEmerg_tel());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_save:
                doSave();
                break;
            case R.id.info_guanxi:
                // Each tap on the relation row creates a new PublicDataManager and loads the
                // public data again before opening the wheel.
                PublicDataManager dataManager = new PublicDataManager(this);
                dataManager.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(final PublicData result) {
                        // With a null or empty relation list the tap does nothing and no dialog
                        // opens. Load errors are shown as a toast.
                        if (result.getEmerg_relation() == null || result.getEmerg_relation().size() == 0)
                            return;
                        // Only the first list argument is given, so onOK reads only item and
                        // index1.
                        WheelHelper.showWheelDialog(LianxirenActivity.this, changeListToStrings(result.getEmerg_relation()),null, null, null,null, getResources().getString(R.string.hint_input_lxr_guanxi), new WheelHelper.onWheelIndexListener() {
                            @Override
                            public void onOK(String item,int index1, int index2, int index3,int index4, int index5) {
                                info_guanxi.setValue(item);
                                // index1 is used as an index into the same list given to
                                // changeListToStrings, so the wheel items and this list must keep
                                // the same order.
                                relation_id = String.valueOf(result.getEmerg_relation().get(index1).getValue());
                            }
                        });
                    }

                    @Override
                    public void error(Exception e) {
                        showToast(e.getMessage());
                    }
                });

                break;

        }
    }

    /**
     * Name and phone are sent as the fields currently show them, with no local check. relation_id
     * is the stored id unless a wheel pick replaced it.
     */
    private void doSave() {
        mService.changeLianxiren(relation_id  ,info_name.getValue().toString(),info_mobile.getValue().toString(), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // The saved values are written back into the user info held by Constant only after
                // the server accepts them, so a failed save leaves the stored contact unchanged.
                Constant.getUserInfo().getInfo().setEmerg_contact(info_name.getValue().toString());
                Constant.getUserInfo().getInfo().setEmerg_relation(relation_id);
                Constant.getUserInfo().getInfo().setEmerg_relation_name(info_guanxi.getValue().toString());
                Constant.getUserInfo().getInfo().setEmerg_tel(info_mobile.getValue().toString());
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_change_info_suc));
            }

            @Override
            public void error(Exception e) {
                // Save errors appear as a toast, and the screen stays open with the edits.
                showToast(e.getMessage());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
