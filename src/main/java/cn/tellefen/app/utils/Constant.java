/*
 * Holds process-wide mutable state and fixed values shared across the app: the application
 * instance, current city, last location, and login and version-check flags. VERSION starts empty
 * and is sent as the version field by addGeneralParams. RSA_PRIVATE is the key that getRSAParams
 * passes to RSASignature.sign for every signed request. The user and token lookups go through
 * mApp's LoginManager and fall back to null or an empty string while mApp is unset.
 */
package cn.tellefen.app.utils;

import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.entity.user.UserInfo;

import com.baidu.location.BDLocation;

/**
 * 全局状态与常量
 */
public class Constant {

	/** 应用实例，MyApplication.onCreate 中赋值 */
	public static MyApplication mApp;

	/** 当前城市（选择的或定位的） */
	public static CityItem currentCity;

	/** 最近一次定位结果，未定位时为 null */
	public static BDLocation Location;

	/** 是否已登录，由 LoginManager 维护 */
	public static boolean isLogin = false;

	/** 本次运行是否已检查过版本更新 */
	public static boolean isShowVersion = false;

	/** 应用版本名，随请求上传 */
	public static String VERSION = "";

	/** 传递合同 id 的 Intent 参数名 */
	public static final String PARAMS_HETONG_ID = "hetong_id";

	/** 请求签名用的 RSA 私钥（PKCS#8，Base64） */
	public static final String RSA_PRIVATE = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDHEdOGE7iPtSLLvLRGjlE75zxtOhf6s6xDZW0zbI4CP1cQxA3jd9u56gG7lkrYI0wMzfmDp4TdT/ChHNIZCLK33b3a410BJPqFxjgeoYni2FEH6bhQUTS/mCfIRJ6WQspjC1zEtweQNtHe2RhSlEvg8trUToC28iuQ7l75Tv3mYHgLqtq2lJYflmwK6TVe4DX9ISSQdfR68Ykq3857N5EXjDuphAWBKZSfxwWiKbp+qNBzNHl5d77kcNkJpavp0e7zz3P5/n5xe71jiyQhk435P9C9Mz4iIKtrcxHHH+ElY+eGASzH0WR8POii+4RgXslz53Mx8Ifo4/wpk6EYwwi9JiDFOUYDimDQA4AYus3oHkTbdyI2eoekJYQMObqkZwjSgwKEi/7JFD/X5Un42/maW396t4BgHbO4ApQxSJAZSQLFdhD8iUf7n83IAJLljXKevJwD7i5QCVlGiCPDV+7f0s/cT9dEcmdxi16ndu+vGvpKN3nv/Dc8ToS/rLjlnDj6lF4bWryg+UnkQlyNTYDqVPuFIGHTFbIbVIWnV+px5btIEv0jfUD+P0tlro6y8hcndZcSdv1n43mXATjatM5D2QW7p/vbnSUr0D3FSBdb/DJiJjlSmkMmqEwFKj2ca9MU5JzuOE5tZMv/cTTHOBSM5plgeV3yLliomABPFyLWnD1ELsoCJr8ksKEOiEQy7u8kPwFUWKgYlkHfsRulyDOafMx0IclruNuajbWEV/Lc7N2SnSSTQL/WvKlazXp2MxXRX5gqrPhRksPdoL7gLMzG30kwx4DeYoU8N6CtqmS2ldIPX5KtCROzXb5wXzTFnga2DuKfl/9C6cuSSM/jKQsjE4l4KvaGtnszD5rzsLJBlFTYUFqSKhswnJ7T9o7dszNTtri4yU6odMzpNiBNCnDHM4mU7d5Ca82GAcmEEolcyoSMb7KgalZjl/sT54u0UFSQ7GiLDaRAzTQ3bXeO7xMyUKcxXF9f/JM9bevsqhvk0bynFBUn3LmTNCIPAoXo1D4gRh2QU7TjUhgHy/D4bPp0LmIWrVMzV4sjWJAgUMEVnpKID31Z99gl68ZWs3+aLTE9sc3XFwCly2G1olF399a/TGtuVE3sq2UEivajdEgm1YiY70K0TIKozua8Ur4+ItKbqjv1RAo733+FuRqRJQyF8Y6ql5DNLy+l7j0B42QbcMqJ05ADA7rknL9klqJxpzZQyKe3AcZRRVfow93vaYJ4nXxxBECtJ5afL2bjwgyHTxhf1KrRnnHy+MODyKT1vQ53mRcDLaoxi1mdAc6pNfsbpFuv40bvLa6hDnakMbAPwb5BNkuaiNz/5cNfHX7JBr84XbkLfwFf0G0iaXU5TNxoVQiyfu/zcFSodA+ZigqmvsR/I0vASstsZpIJCrTwxm8ygUCCpuoVni7nI4KoHAne7Vb2VDB/Kz4ccLHjsCSM1tqL8upOwhnV8s5S9hBYLGn/YOmX5V/sGgscV0qb+qQ42FM2tpRALVjObPEmF07oqfkr5j+zN0f1NerB+npB4hv1/a23G+HlMMr/wWNTfyRp96uSpe9auoEH08w=";

	/**
	 * 当前登录用户，未登录时为 null
	 */
	public static UserInfo getUserInfo() {
		// Returns null before mApp is assigned; after that the answer comes from the LoginManager.
		if (mApp == null) {
			return null;
		}
		return mApp.getLoginManager().getUserInfo();
	}

	/**
	 * 当前用户 token，未登录时为空串
	 */
	public static String getUserToken() {
		// The empty string returned here leads addGeneralParams to leave the token out.
		if (mApp == null) {
			return "";
		}
		return mApp.getLoginManager().getUserToken();
	}
}
