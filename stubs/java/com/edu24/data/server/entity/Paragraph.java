/* Stand-in for the maker's data module (com.edu24.data), not served: a lesson paragraph entity. */
package com.edu24.data.server.entity;

public class Paragraph {}
