package com.cynerio.nj.skq.entitiy;

import java.io.Serializable;

/**
 * 科室
 */
public class Department implements Serializable {
    private String departmentId;
    private String departmentName;
    private String deptDescription;
    private String departmentSpeciality;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDeptDescription() {
        return deptDescription;
    }

    public void setDeptDescription(String deptDescription) {
        this.deptDescription = deptDescription;
    }

    public String getDepartmentSpeciality() {
        return departmentSpeciality;
    }

    public void setDepartmentSpeciality(String departmentSpeciality) {
        this.departmentSpeciality = departmentSpeciality;
    }
}
