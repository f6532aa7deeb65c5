package com.zallatia.device;

// data of a swiped card
public class IDTMSRData
{
}
