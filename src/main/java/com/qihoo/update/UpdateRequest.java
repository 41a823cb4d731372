package com.qihoo.update;

import java.util.List;

// One update check of a package: the strategy that decides, and the update infos the query found
public class UpdateRequest {
	public String name;
	public int id;
	public UpdateStrategy strategy;
	public List updateInfos;
}
