/*
 * fastjson fills url from the answer's field of the same name.
 */
package unnamed;

/**
 * The backend's answer to the app info request: the page the main screen shows.
 */
public class AppInfoResponse {
    public String url;
}
