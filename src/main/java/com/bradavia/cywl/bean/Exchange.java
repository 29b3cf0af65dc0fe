package com.bradavia.cywl.bean;

public class Exchange {
}
