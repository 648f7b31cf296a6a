/*
 * Shows a fixed block of content-publishing rules in a centred dialog that closes when the agree
 * view is tapped. The constructor only stores the context. The dialog's onCreate inflates the
 * layout and passes it to setParams. setParams fills the rules text, wires the agree tap to
 * dismiss, and sets the content size to four fifths of the screen width and two thirds of its
 * height.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellefen.app.R;

public class GuiFanDialog extends Dialog {

    /**
     * Kept from the constructor because both inflation in onCreate and the screen metrics in
     * setParams read it.
     */
    private Context context;
    private View view;

    public GuiFanDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the window's position is set here; its size comes from the layout params passed to
        // setContentView in setParams.
        this.getWindow().setGravity(Gravity.CENTER);

        // Inflating with a null root drops the layout root's own size attributes, so the explicit
        // params built in setParams decide the dialog size.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_guifan, null);
        setParams(view);

    }

    @SuppressWarnings("deprecation")
    private void setParams(View view) {

        String string = "根据国家相关法律法规的要求，同时也为了保证全体青禾居会员的使用体验，当您在青禾居APP发布内容时，请确保您已知晓、明确并同意本规范。\n" +
                "一、违规内容的界定\n" +
                "当用户发布的内容符合以下五大类情形时，视为违规内容。\n" +
                "1、违反国家法律法规的内容\n" +
                "反对宪法、法律所规定的基本原则；\n" +
                "危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一；\n" +
                "损害国家荣誉和利益；\n" +
                "煽动民族仇恨、民族歧视，破坏民族团结；\n" +
                "破坏国家宗教政策，宣扬邪教和封建迷信；\n" +
                "散布谣言，扰乱社会秩序，破坏社会稳定；\n" +
                "宣扬淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪；\n" +
                "煽动非法集会、结社、游行、示威、聚众扰乱社会秩序；\n" +
                "诽谤他人，泄露他人隐私，侵害他人合法权益；\n" +
                "含有法律、行政法规、部门规章以及任何具有法律效力的规范所限制或禁止的其他内容。\n" +
                "2、不友善的内容\n" +
                "诽谤：捏造、散布虚假事实，损害他人名誉；\n" +
                "挑衅：以不友好的方式激怒他人，意图使对方对自己的言论作出回应，蓄意制造事端；\n" +
                "羞辱：贬低他人的能力、行为、生理或身份特征，让对方难堪；\n" +
                "谩骂：以不文明的语言对他人进行负面评价；\n" +
                "歧视：针对他人的民族、种族、宗教、性取向、性别、年龄、地域、生理特征等身份或者归类的攻击；\n" +
                "威胁：许诺以不良的后果来迫使他人服从自己的意志；\n" +
                "人身攻击：通过话题词、图片及各类说明，对他人进行侮辱或诽谤等；\n" +
                "含有骚扰、粗俗、猥亵或其他道德上令人反感的内容的。\n" +
                "3、侵权的内容\n" +
                "未经著作权人授权，使用其图片、文字、视频等内容；\n" +
                "剽窃他人作品的；\n" +
                "歪曲、篡改他人作品的；\n" +
                "通过头像、用户名等个人信息明示或暗示自己与其他个人或企业、企业品牌、机构或其他组织等相等同或有关联；\n" +
                "话题词或话题页内容使用其他个人或企业、企业品牌、机构或其他组织等的名称或图片，相关权利人拒绝其使用的；\n" +
                "泄露他人身份信息，或公开他人不愿被知悉的其他不危害社会的信息；\n" +
                "4、未经社区许可，不得发布商业化内容、垃圾广告，包括但不限于垃圾信息和恶意行为\n" +
                "包含售卖产品、提供服务、宣传推广内容的商业化内容或垃圾广告；\n" +
                "外部链接的内容，例如淘宝客链接等，诱骗用户点击链接；\n" +
                "包含欺骗性的恶意营销内容，如通过伪造经历、冒充他人等方式进行恶意营销；\n" +
                "包含二维码的内容。\n" +
                "5、其他给他人造成困扰、侵犯他人权利的不当言论、图片等内容\n" +
                "二、违规内容处理流程\n" +
                "青禾居通过主动发现和接受用户举报两种方式发现违规内容，并在确定内容违规后将予以删除，对多次违规的账号将进行权限限制。\n";
        // No spans are applied to this text, so it is shown as plain text exactly as written
        // above, line breaks included.
        Spannable strings = new SpannableString(string);
        TextView txt_rules = (TextView) view.findViewById(R.id.txt_rules);
        txt_rules.setText(strings);
        TextView txt_agree = (TextView) view.findViewById(R.id.txt_agree);
        txt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only closes the dialog; nothing is stored or reported back to whoever
                // showed it.
                GuiFanDialog.this.dismiss();
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Multiplying before dividing keeps integer precision: a 1080x1920 screen gives 1080*4/5 =
        // 864 wide and 1920*2/3 = 1280 tall.
        int mywidth = dm.widthPixels * 4 / 5;
        int myheight = dm.heightPixels * 2 / 3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mywidth, myheight);

        // The back key and a touch outside the dialog also close it, with the same effect as
        // tapping agree.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The content view is set only inside onCreate, so the size above is applied when the
        // dialog is first created.
        setContentView(view, params);
    }

}
