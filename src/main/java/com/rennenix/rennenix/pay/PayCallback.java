package com.rennenix.rennenix.pay;

public interface PayCallback 
{
}
