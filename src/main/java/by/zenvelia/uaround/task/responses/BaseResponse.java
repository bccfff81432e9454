package by.zenvelia.uaround.task.responses;

/**
 * The envelope every server answer shares. status is "OK" on success, "auth" or "noauth" for
 * checkauth; code and mess are absent on most successes, so both may stay null.
 */
public class BaseResponse {
    private String status;
    private Integer code;
    private String mess;

    public BaseResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
