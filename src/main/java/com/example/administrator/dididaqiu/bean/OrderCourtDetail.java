/*
 * Declares four private String fields and no methods of its own.
 */
package com.example.administrator.dididaqiu.bean;

public class OrderCourtDetail {
    private String courtname;
    private String holenum;
    private String gold;
    private String courtlogo;
}
