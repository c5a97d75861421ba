/*
 * Opens one HTTP or HTTPS connection for a download after checking local files. If the final file,
 * the path without ".tmp", already exists, connect returns 1011 without network access; otherwise
 * the temp file is created or its length taken as the resume offset for a Range header. A 200
 * reply has its Content-Length checked against free storage before the input stream is exposed; a
 * 401 carrying expired_token triggers a new login and, if that succeeds, another call to connect.
 * Local, URL and I/O failures return 1012 with the reason in getErrorMessage, and other HTTP codes
 * are returned as they are.
 */
package com.neusoft.ruidao.download;

import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.api.user.LoginApi;
import com.neusoft.ruidao.net.parser.ResponseParser;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DownloadConnection {
    /**
     * Filled on each 1012 path and for an invalid_token 401; otherwise it keeps its last value.
     */
    private String errorMessage;
    /**
     * Results of prepareFile, which connect turns into 1011, 1012 or going on with the request.
     */
    private static int RESULT_ERROR = 0;
    private static int RESULT_NEW = 1;
    private static int RESULT_RESUME = 2;
    /**
     * Set only on a 200 reply, and then always positive.
     */
    private int contentLength = 0;
    private InputStream inputStream;
    private URLConnection connection;
    private DefaultHttpClient httpClient = null;
    /**
     * Byte offset to resume from: the length of the existing temp file, or of the final file when
     * that exists, and 0 for a new file.
     */
    private Long downloadedBytes = Long.valueOf(0L);

    /**
     * The part of localPath before the last ".tmp" is the final file, as DownloadWorker renames it;
     * e.g. "/x/a.dat.tmp" gives "/x/a.dat". A path without that suffix makes substring throw.
     */
    private int prepareFile(String localPath, String tempSuffix) {
        int result = 0;
        String filePath = "";
        if (!tempSuffix.equals("")) {
            filePath = localPath.substring(0, localPath.lastIndexOf(".tmp"));
        } else {
            filePath = localPath.substring(0, localPath.lastIndexOf(".tmp"));
        }
        File localFile = new File(filePath);
        // An existing final file means the download is complete; its length is recorded and
        // connect reports 1011.
        if (localFile.exists()) {
            this.downloadedBytes = Long.valueOf(localFile.length());
            result = RESULT_RESUME;

        } else {
            localFile = new File(localPath);
            // An existing temp file is resumed from its length; a new one is created empty and the
            // offset stays 0.
            if (localFile.exists())
                this.downloadedBytes = Long.valueOf(localFile.length());
            else {
                try {
                    localFile.createNewFile();
                } catch (IOException e) {
                    // A failure to create the file, for example because the parent directory does
                    // not exist, ends connect with 1012.
                    errorMessage = e.toString();
                    return RESULT_ERROR;
                }
            }
            result = RESULT_NEW;
        }
        return result;
    }

    private HttpEntity buildEntity(RequestParams params) {
        // Null params give no entity, and attachEntity then leaves the request without a body.
        return params != null ? params.toEntity() : null;
    }

    private HttpEntityEnclosingRequestBase attachEntity(
            HttpEntityEnclosingRequestBase requestBase, HttpEntity httpEntity) {
        if (httpEntity != null) {
            requestBase.setEntity(httpEntity);
        }
        return requestBase;
    }

    private boolean isHttps(String url) {
        // Only a lower-case "https:" prefix counts; anything else, null included, takes the plain
        // HTTP branch.
        if (url != null && url.startsWith("https:"))
            return true;
        return false;

    }

    public DownloadConnection() {
    }

    public int getContentLength() {
        return contentLength;
    }

    /**
     * queryParams is the HTTP method name, extraParams is appended after "?", and useLocalCertifi
     * decides whether a Range header is sent.
     */
    public int connect(String url, String localPath, String queryParams,
                       String extraParams, String tempSuffix, boolean useLocalCertifi) {

        int responseCode = 0;

        int prepareFileResult = prepareFile(localPath, tempSuffix);

        // Returns before any request, so a finished file is never fetched again.
        if (prepareFileResult == RESULT_RESUME)
            return 1011;
        if (prepareFileResult == RESULT_ERROR) {
            return 1012;
        }

        try {

            String requestUrl = url;
            if (extraParams != null)
                requestUrl = url + "?" + extraParams;

            // queryParams 为请求方法
            if (isHttps(requestUrl)) {
                // setRequestMethod throws a ProtocolException, which is an IOException, for an
                // unknown method, so that case ends in 1012.
                connection = (HttpsURLConnection) new URL(requestUrl)
                        .openConnection();
                ((HttpsURLConnection) connection).setRequestMethod(queryParams);
            } else {
                connection = (HttpURLConnection) new URL(requestUrl)
                        .openConnection();
                ((HttpURLConnection) connection).setRequestMethod(queryParams);
            }

            connection.setDoInput(true);

            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            // 从已下载的长度处续传
            if (useLocalCertifi)
                connection.setRequestProperty("Range", "bytes="
                        + this.downloadedBytes + "-");

            // Connect and read timeouts of 10 seconds each; a timeout surfaces as an IOException
            // and so as 1012.
            connection.setConnectTimeout(10000);

            connection.setReadTimeout(10000);
            List<NameValuePair> headerParams = new ArrayList();
            // The bearer header is sent only when the stored user has a non-empty token.
            if (AppState.getUserInfo() != null && AppState.getUserInfo().token != null && !AppState.getUserInfo().token.equals(""))
                headerParams.add(new BasicNameValuePair("Authorization", "Bearer " + AppState.getUserInfo().token));
            for (NameValuePair headerParam : headerParams) {
                connection.setRequestProperty(headerParam.getName(), headerParam.getValue());
            }
            connection.connect();
            // If the first read of the status code throws, it is read once more; an IOException
            // from that second try becomes 1012.
            try {
                if (isHttps(requestUrl))
                    responseCode = ((HttpsURLConnection) connection).getResponseCode();
                else
                    responseCode = ((HttpURLConnection) connection).getResponseCode();
            } catch (Exception e) {
                if (isHttps(requestUrl))
                    responseCode = ((HttpsURLConnection) connection).getResponseCode();
                else
                    responseCode = ((HttpURLConnection) connection).getResponseCode();
            }
            // Any code other than 200 is returned unchanged, with no stream set, unless an
            // expired-token retry replaces it.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == 401) {
                    // Header names are compared exactly, and only the text before the first comma
                    // is examined; e.g. 'Bearer error="invalid_token", error_description="x"' is
                    // cut to 'Bearer error="invalid_token"'.
                    Set<String> s = connection.getHeaderFields().keySet();
                    for (String key : s) {
                        if (key != null && key.equals("WWW-Authenticate")) {
                            String errorMessageKey = key;
                            String headerValue = connection.getHeaderField(errorMessageKey);
                            headerValue = headerValue.split(",")[0];
                            // An invalid token is not retried: the full header goes into
                            // errorMessage and 401 is returned.
                            if (headerValue.contains("invalid_token")) {
                                this.errorMessage = errorMessageKey + ":" + connection.getHeaderField(errorMessageKey);
                                break;
                            }
                            if (headerValue.contains("expired_token")) {
                                // 令牌过期：重新登录后再次连接
                                HttpEntityEnclosingRequestBase requestBase = attachEntity(new HttpPost(LoginApi.getAccessTokenUrl()), buildEntity(LoginApi.buildLoginParams(AppState.getUserInfo().userName, AppState.getUserInfo().password)));
                                HttpResponse response = new HttpRequest().getHttpClient().execute(
                                        requestBase, new HttpRequest().getHttpContext());
                                ResponseParser parser = new ResponseParser();
                                String text = (String) parser.parse(response.getEntity(), null, "utf-8");

                                // After a successful login the whole connect is repeated with the
                                // same arguments and its result returned; if the login fails, 401
                                // is returned.
                                if (LoginApi.login(text, AppState.getUserInfo().password)) {
                                    return connect(url, localPath, queryParams, extraParams, tempSuffix, useLocalCertifi);
                                }
                                break;
                            }
                        }
                    }
                }

            } else {
                // A missing or non-numeric Content-Length makes parseInt throw, and that exception
                // is reported as 1012 by the outer handler.
                this.contentLength = Integer.parseInt(((HttpURLConnection) connection).getHeaderField("Content-Length"));

                // The free-space check stops the download before any byte is written.
                long availableSize = AppUtil.getAvailableSize();
                if (this.contentLength > availableSize) {
                    this.errorMessage = "No more sdcard memory!";
                    return 1012;
                }
                // A zero or negative length is refused, so a caller that gets 200 always has a
                // positive length.
                if (this.contentLength <= 0) {
                    this.errorMessage = "content length error!";
                    return 1012;
                }

                // The stream is set only here; on every other path getInputStream keeps its
                // previous value.
                this.inputStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            this.errorMessage = e.toString();
            responseCode = 1012;
        } catch (IOException e) {
            this.errorMessage = e.toString();
            responseCode = 1012;
        } catch (NumberFormatException e) {
            this.errorMessage = e.toString();
            responseCode = 1012;
        }

        return responseCode;
    }

    public void disconnect(String url) {
        // The url only selects the cast; both branches end in HttpURLConnection.disconnect.
        if (this.connection != null) {
            if (isHttps(url))
                ((HttpsURLConnection) this.connection).disconnect();
            else
                ((HttpURLConnection) this.connection).disconnect();
        }
    }

    public void closeClient(DefaultHttpClient client) {
        if (client != null)
            try {
                // Errors from shutting the connection manager down are ignored.
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
    }

    public int getDownloadedBytes() {
        // The Long is converted through its text, so an offset above Integer.MAX_VALUE makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(this.downloadedBytes.toString()).intValue();
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void release() {
        // closeClient does nothing for a null client.
        closeClient(this.httpClient);
    }
}
