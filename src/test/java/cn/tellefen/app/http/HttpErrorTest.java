/*
 * Checks that HttpError.getMessage turns each Volley failure into one of its message constants,
 * with Robolectric supplying the application context it needs. Plain errors are matched by type,
 * and server errors by their response's status code.
 */
package cn.tellefen.app.http;

import static org.junit.Assert.assertEquals;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every request failure reaches the screens as one of HttpError's messages. */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorTest {

    private static String message(Object error) {
        // The Robolectric application stands in as the Context argument that getMessage requires.
        return HttpError.getMessage(error, RuntimeEnvironment.getApplication());
    }

    private static ServerError serverError(int status) {
        // Only the status code matters here; the body is empty, headers null, not-modified false
        // and network time zero.
        return new ServerError(new NetworkResponse(status, new byte[0], false, 0, null));
    }

    @Test
    public void mapsEachVolleyErrorToItsMessage() {
        assertEquals(HttpError.TIMEOUT_ERROR, message(new TimeoutError()));
        assertEquals(HttpError.AUTH_FAILURE_ERROR, message(new AuthFailureError()));
        assertEquals(HttpError.NO_NETWORK, message(new NoConnectionError()));
        assertEquals(HttpError.GENERIC_ERROR, message(new VolleyError()));
        // A null error is expected to fall back to the generic message, like an unrecognised
        // VolleyError.
        assertEquals(HttpError.GENERIC_ERROR, message(null));
    }

    @Test
    public void mapsServerErrorsByStatus() {
        assertEquals(HttpError.SERVER_ERROR_401, message(serverError(401)));
        assertEquals(HttpError.SERVER_ERROR_404, message(serverError(404)));
        assertEquals(HttpError.SERVER_ERROR_422, message(serverError(422)));
        // Statuses without their own constant, such as 500, share the default server message.
        assertEquals(HttpError.SERVER_ERROR_DEFAULT, message(serverError(500)));
        // A ServerError built without a response has no status code, so the generic message is
        // expected rather than the server default.
        assertEquals(HttpError.GENERIC_ERROR, message(new ServerError()));
    }
}
