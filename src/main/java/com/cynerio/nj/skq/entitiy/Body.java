package com.cynerio.nj.skq.entitiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 应答中 "body" 下的列表
 */
public class Body<T> {
    private List<T> body = new ArrayList<>();

    public List<T> getBody() {
        return body;
    }

    public void setBody(List<T> body) {
        this.body = body;
    }
}
