package com.obnolix.librarycarnumberinputer;

import java.util.List;

/**
 * A car model (n = name) and its sub-types, from the brand tree.
 */
public class CarModelBean {
    private String n;
    private List<CarModelBean> list;

    public String getN() { return n; }
    public void setN(String n) { this.n = n; }
    public List<CarModelBean> getList() { return list; }
    public void setList(List<CarModelBean> list) { this.list = list; }
}
