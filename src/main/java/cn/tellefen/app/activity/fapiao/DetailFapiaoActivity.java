/*
 * Shows one invoice record, loaded by the id that the starting intent carries, through a
 * data-binding layout. onCreate reads the id, creates the service and sets the listeners, and
 * setting the listeners starts the load. The loaded FPBillDetail is kept in a field that the click
 * handler later reads for its invoice URLs. If the load fails, a tap on the full-screen state view
 * sends the same request again.
 */
package cn.tellefen.app.activity.fapiao;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.databinding.ActivityDetailFapiaoBinding;
import cn.tellefen.app.entity.pay.FPBillDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.io.Serializable;

public class DetailFapiaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the record id. The history list puts the id here as a String.
     */
    public static final String PARAMS_FAPIAO_ID = "fapiao_id";

    private ActivityDetailFapiaoBinding mBinding;

    private PrivateService mService;

    private FPBillDetail detail;

    private String fapiao_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_detail_fapiao);
        // Replaces the "" default, so the field is null when the extra is absent.
        fapiao_id = getIntent().getStringExtra(PARAMS_FAPIAO_ID);
        mService = new PrivateService(this);
        initView();
    }

    private void initView() {
        setListener();
    }

    private void setListener() {
        mBinding.ibtnReback.setOnClickListener(this);
        mBinding.txtCommit.setOnClickListener(this);
        mBinding.txtLook.setOnClickListener(this);
        // The load starts only after every listener is set, so the callback always finds the views
        // ready.
        loadData();
    }

    private void loadData() {
        mService.getFaPiaoDetail(fapiao_id, new HttpCallback<FPBillDetail>() {
            @Override
            public void success(FPBillDetail result) {
                // Hides the loading or error view so the bound content shows through.
                mBinding.loadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mBinding.loadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mBinding.loadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the listener before retrying, so another tap during the new
                        // request does not start a second load.
                        mBinding.loadStateView.setFullScreenListener(null);
                        mBinding.loadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        mBinding.setDetail(detail);

        // Only status 1 keeps the commit and look buttons. Any other status hides both.
        if(detail.getStatus() != 1){
            mBinding.txtCommit.setVisibility(View.GONE);
            mBinding.txtLook.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_look:
                // A single URL opens directly with an ACTION_VIEW intent, and more than one goes
                // to a list screen. An empty list does nothing.
                if (detail.getInvoice_url().size() == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(detail.getInvoice_url().get(0));
                    intent.setData(content_url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else if(detail.getInvoice_url().size() > 1){
                    Intent intent = new Intent(DetailFapiaoActivity.this,ListShowFapiaoActivity.class);
                    // The cast lets the whole list travel as one extra. It needs the list object
                    // at runtime to be Serializable.
                    intent.putExtra("fapiao_list", (Serializable) detail.getInvoice_url());
                    startActivity(intent);
                }
                break;
            case R.id.txt_commit:
                Intent intent = new Intent(DetailFapiaoActivity.this, SendFaPiaoActivity.class);
                // Passes the same record id on to the send screen.
                intent.putExtra("fapiao_id",fapiao_id);
                startActivity(intent);
                break;
            default:
                break;
        }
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
