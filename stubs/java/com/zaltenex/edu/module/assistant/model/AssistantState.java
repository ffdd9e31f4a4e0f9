/* Stand-in for the maker's live-class SDK (com.zaltenex), not served: a type the contracts name. */
package com.zaltenex.edu.module.assistant.model;

public enum AssistantState {}
