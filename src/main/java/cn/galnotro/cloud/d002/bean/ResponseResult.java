/*
 * Wraps one server reply around a typed payload T, so a caller reads success, message, data and
 * the extra fields through one generic type. The constructors fill growing subsets of the fields.
 * Anything not passed keeps its default: false, 0 or null.
 */
package cn.galnotro.cloud.d002.bean;

/**
 * 服务器接口返回结果 {success, msg, data[, code, remark, url]}
 */
public class ResponseResult<T> {

    private boolean success;
    private String msg;
    private T data;
    private int code;
    private String remark;
    private String url;

    public ResponseResult() {
    }

    /**
     * Leaves data null, code 0, and remark and url null.
     */
    public ResponseResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public ResponseResult(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public ResponseResult(boolean success, String msg, T data, int code) {
        this.success = success;
        this.msg = msg;
        this.data = data;
        this.code = code;
    }

    /**
     * Takes its arguments in a different order from the other constructors, with code first and
     * success fifth. Swapping msg and remark compiles without error because both are Strings.
     */
    public ResponseResult(int code, T data, String msg, String remark, boolean success, String url) {
        this.code = code;
        this.data = data;
        this.msg = msg;
        this.remark = remark;
        this.success = success;
        this.url = url;
    }

    /**
     * Named getSuccess rather than isSuccess, so callers must use this name.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
