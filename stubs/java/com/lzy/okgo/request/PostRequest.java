// Stand-in for OkGo 3.x's request.PostRequest: a form POST (multipart when a file is added).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }
}
