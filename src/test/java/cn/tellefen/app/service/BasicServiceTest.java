/*
 * Logs in through the user service against the test server and checks both ways a request can
 * fail: a refused answer leaves no value and carries the server's message, and a stopped server
 * yields the no-network error.
 */
package cn.tellefen.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.tellefen.app.StandInTest;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.http.HttpError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests go out encoded and signed, and their answers come back parsed or as errors. */
@RunWith(RobolectricTestRunner.class)
public class BasicServiceTest extends StandInTest {

    private final UserService service = new UserService(RuntimeEnvironment.getApplication());

    @Test
    public void refusedAnswerReachesErrorWithItsMessage() {
        Result<UserInfo> r = new Result<>();
        // The wrong password makes the server refuse the login, so the answer must land in error,
        // not in value.
        service.login("13800138000", "wrong", r);
        r.await();
        assertNull(r.value);
        assertEquals("手机号或密码错误", r.error.getMessage());
    }

    @Test
    public void failedConnectionReachesError() {
        // Stopping the server before the call makes the connection itself fail, so no server
        // message exists to pass on.
        server.stop();
        Result<UserInfo> r = new Result<>();
        service.login("13800138000", "123456", r);
        r.await();
        assertEquals(HttpError.NO_NETWORK, r.error.getMessage());
    }
}
