package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * Work place of a Person: company name and job title.
 */
public class Company implements Serializable {
    private String companyName = "";
    private String job = "";

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
