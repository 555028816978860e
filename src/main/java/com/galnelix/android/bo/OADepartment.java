/*
 * Describes one OA department as a node of a hierarchy: its id, name, level and status, with the
 * parent recorded twice, as an int id and as a string.
 */
package com.galnelix.android.bo;

/**
 * OA下属部门列表
 */
public class OADepartment {
    //部门ID
    private String departmrntId;
    //部门名字
    private String name;
    //级别
    private String level;
    //父部门
    private int prentDepartmentId;
    //状态
    private String statue;
    /**
     * This field is separate from the int prentDepartmentId. Setting one leaves the other
     * unchanged, and nothing here keeps them consistent.
     */
    private String departmentParent;

    public String getDepartmrntId() {
        return departmrntId;
    }

    public void setDepartmrntId(String departmrntId) {
        this.departmrntId = departmrntId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The parent id is an int while departmrntId is a String, so matching a child to its parent
     * requires converting one side.
     */
    public int getPrentDepartmentId() {
        return prentDepartmentId;
    }

    public void setPrentDepartmentId(int prentDepartmentId) {
        this.prentDepartmentId = prentDepartmentId;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getDepartmentParent() {
        return departmentParent;
    }

    public void setDepartmentParent(String departmentParent) {
        this.departmentParent = departmentParent;
    }
}
