package apiserver;

/**
 * An answer in the app's error shape: result.errno is not 0 and result.errmsg says why. The app
 * shows errmsg for 1001000 and logs out on 110400.
 */
final class ApiError extends Exception {

    /** A business error whose message the app shows (unknown id, bad input). */
    static final int FAILED = 1001000;
    /** Not logged in, or the login is no longer valid: the app logs out and asks to log in. */
    static final int NOT_LOGGED_IN = 110400;
    /** No such path on this server. */
    static final int NO_SUCH_PATH = 404;

    final int errno;

    ApiError(int errno, String errmsg) {
        super(errmsg);
        this.errno = errno;
    }

    static ApiError notFound(String what) {
        return new ApiError(FAILED, what + "不存在或已删除");
    }

    static ApiError bad(String message) {
        return new ApiError(FAILED, message);
    }

    static ApiError needLogin() {
        return new ApiError(NOT_LOGGED_IN, "请先登录");
    }
}
