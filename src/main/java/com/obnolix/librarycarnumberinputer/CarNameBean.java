package com.obnolix.librarycarnumberinputer;

import java.util.List;

/**
 * A car brand (n = name, i = id) and its models, from the brand tree.
 */
public class CarNameBean {
    private String n;
    private String i;
    private List<CarModelBean> list;

    public String getN() { return n; }
    public void setN(String n) { this.n = n; }
    public String getI() { return i; }
    public void setI(String i) { this.i = i; }
    public List<CarModelBean> getList() { return list; }
    public void setList(List<CarModelBean> list) { this.list = list; }
}
