package com.brimelin.school;

/**
 * count service interface
 *
 */
public interface ICountService {  
    /**
     * Implementations return a count; the interface fixes no range or meaning for it.
     */
    int getCount();
}
