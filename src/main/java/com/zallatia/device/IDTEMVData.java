package com.zallatia.device;

// data of an EMV transaction
public class IDTEMVData
{
}
