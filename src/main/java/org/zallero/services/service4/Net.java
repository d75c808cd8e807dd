package org.zallero.services.service4;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Перестроение сети: удаление дублей узлов и восстановление связей по уровням.
 */
class Net implements Runnable {

	// Узлы по их имени
	private HashMap<String, DNode> toNodeByName;
	// Коллекция всех ребер, идентифицированных по их Name1 и Name2 => DEdge
	private HashMap<String, DEdge> toEdgeByNames;

	// Все связи: name1 -> множество name2
	private EdgesMap toConceptorsByName;
	// Все связи: name2 -> множество name1
	private EdgesMap toReceptorsByName;

	// Группы имен немашинных узлов с одинаковым набором рецепторов
	private HashSet<HashSet<String>> objectsCopiesByReceptors;
	// Ключ - имя удаляемого узла, значение - имя узла, который оставляем
	private HashMap<String, String> copiesNodes4Conceptor;

	// В этой коллекции все узлы отсортированы по уровням (номер уровня = размеру receptorSet)
	private LevelNodeMap levelNodeSet;
	private HashMap<String, TreeSet<String>> initialNetReceptorsSuite; // test collection

	Net(String inFN, String outFN) {
		depository = new Depository(inFN, outFN);
        // This is a static field, so Util sees the most recently constructed Net.
        Util.net = this;
	}

	/**
	 * Читаем данные, удаляем дубли, перестраиваем сеть и сохраняем результат
	 */

	@Override
	public void run() {
        serviceInfoEvent("Read XML...",null, null,null,null);
		serviceInfoEvent(null,"Читаємо з файлу",-1,null,null);

		depository.getXMLData(depository.getIn());

		// Listeners still receive END on the early return.
		if (depository.getArrNodes().size() == 0 || depository.getArrEdges().size() == 0){
            serviceInfoEvent("END",null, null,null,null);
            return;
        }
        System.out.println("Prepare data...");
        serviceInfoEvent("Prepare data...",null, null,null,null);
		this.createList4Nodes();
		if (Util.ALLOWED_TESTING) testInitialNetReceptorTestSuite();

		serviceInfoEvent("Delete duplicate...",null, null,null,null);
        System.out.println("Delete duplicate...");
		this.FirstProcessingStep();

        serviceInfoEvent("Prepare data...",null, null,null,null);
		// Indexes, link sets and levels are rebuilt because the first step removed nodes and edges
		// that the old collections still refer to.
		this.createList4Nodes();

        serviceInfoEvent("Rebuild Net...",null, null,null,null);
        System.out.println("Rebuild Net...");
        this.SecondProcessingStep();

        // Runs after the rebuild, so the restored copies get no level, and their equivalence edges
        // are not dropped by createOutputEdges, which keeps only edges derived from downNodeSet.
        returnToTheNetCopiesOfObject();



        if (Util.ALLOWED_TESTING){
            Util.test$Name(depository);
			testInitialNetReceptorTestSuite();
			Util.searchOppositeDirectionEdge(depository, this);
            Util.getStatisticData4Net(depository, this);
        }
		Util.visualDecoration(depository.getArrNodes());
		serviceInfoEvent("Save...","Збереження",-1,null,null);
        System.out.println("Save Result");
		depository.saveResult(depository.getOut());

        System.out.println("End");
        serviceInfoEvent("END",null, null,null,null);
    }

	/**
	 * The list is not synchronized, so listeners should be added before the thread starts.
	 */
	public void setListener(ServiceInfoListener listener) {
		listeners.add(listener);
	}

    /**
     * Определяем что удалить из пары (если ни одно имя не начинается с "$", возвращаем пустую строку)
     * Из двух машинных имен удаляется имя с большим номером
     */
    private String nameDefinition4Deletion(String pName1, String pName2){
        String name4Del = "";
        if (pName1.startsWith("$")) {
            if (pName2.startsWith("$")) {
                int lNum1 = Integer.parseInt(pName1.substring(1));
                int lNum2 = Integer.parseInt(pName2.substring(1));
                if (lNum1 > lNum2) name4Del = pName1;
                else name4Del = pName2;
            } else name4Del = pName1;
        } else {if (pName2.startsWith("$")) name4Del = pName2;}
        return name4Del;
    }
	/**
	 * Строим индексы узлов и ребер, наборы связей узлов и распределение узлов по уровням
	 */
	private void createList4Nodes() {
        toNodeByName = new HashMap<>();
        toEdgeByNames = new HashMap<>();
        toConceptorsByName = new EdgesMap();
        toReceptorsByName = new EdgesMap();
        this.levelNodeSet = new LevelNodeMap();
		for (DNode lTmpNode : depository.getArrNodes()) {
			// очищаем множества
			lTmpNode.upperNodeSet.clear();
			lTmpNode.downNodeSet.clear();
			lTmpNode.receptorSet.clear();
			lTmpNode.conceptorSet.clear();
			// Hash для поиска объекта по его имени
            toNodeByName.put(lTmpNode.name, lTmpNode);
		}
		// прошли по всем ребрам и проиндексировали их - по двум именам
        serviceInfoEvent(null,"Индексуємо DEdge",-1,null,null);
		for (DEdge lTmpEdge : depository.getArrEdges()) {
			String lName1 = lTmpEdge.attribute.get("node1");
			String lName2 = lTmpEdge.attribute.get("node2");
            // The key is node1, a NUL character and node2, for example "A" and "B" give "A\0B", so
            // "A" and "BC" differ from "AB" and "C"; XML holds no NUL. The lookups in
            // FirstProcessingStep, createOutputEdges and Util build keys the same way.
            toEdgeByNames.put(lName1 + "\0" + lName2, lTmpEdge);
			// Две коллекции связей в обоих направлениях
			toConceptorsByName.addData(lName1, lName2);
			toReceptorsByName.addData(lName2, lName1);

        }

		int ind1 = 0;
		int lSize = depository.getArrNodes().size();
        serviceInfoEvent(null,"будуємо списки зв'язків",0,null,null);
		for (DNode lNode : depository.getArrNodes()) {

			ind1++;
			// Nodes with no incoming links become type 0. Only types 0 and 1 get a level, equal to
			// the receptor count, so type 0 nodes are level 0.
			if (!toReceptorsByName.NN.containsKey(lNode.name))
				// у узла нет входящих связей
				lNode.nodeType = 0;
			if (lNode.nodeType < 0)
				lNode.nodeType = 1;
			if (toReceptorsByName.NN.containsKey(lNode.name)) {
				if (lNode.nodeType == 2)
					for (String lName : toReceptorsByName.NN.get(lNode.name))
						lNode.downNodeSet.add(toNodeByName.get(lName));
				if (lNode.nodeType == 1)
					for (String lName : toReceptorsByName.NN.get(lNode.name))
						lNode.receptorSet.add(toNodeByName.get(lName));
			}
			if (toConceptorsByName.NN.containsKey(lNode.name)) {
				if (!lNode.name.startsWith("$") && lNode.nodeType != 0)
					for (String lName : toConceptorsByName.NN.get(lNode.name))
						lNode.upperNodeSet.add(toNodeByName.get(lName));
				if (lNode.nodeType == 0)
					for (String lName : toConceptorsByName.NN.get(lNode.name))
						lNode.conceptorSet.add(toNodeByName.get(lName));
			}

			if (lNode.nodeType < 2) {
				lNode.nodeLevel = lNode.receptorSet.size();
				levelNodeSet.addData(lNode.receptorSet.size(), lNode);
			}
			serviceInfoEvent(null,null,ind1*100/lSize,null,null);
		}
		if (Util.ALLOWED_TESTING) Util.getStatisticData4Net(depository, this);
	}

	private void testInitialNetReceptorTestSuite() {
		// сравниваем conceptors узлов нулевого уровня с исходным списком conceptors
		this.initialNetReceptorsSuite = new HashMap<String, TreeSet<String>>();
		for (DConceptor lConceptor : depository.getArrConceptors()) {
			if (!initialNetReceptorsSuite.containsKey(lConceptor.attribute.get("node2")))
				initialNetReceptorsSuite.put(lConceptor.attribute.get("node2"), new TreeSet<String>());
			initialNetReceptorsSuite.get(lConceptor.attribute.get("node2")).add(lConceptor.attribute.get("node1"));
		}

		TreeSet<DNode> testLevel = levelNodeSet.levelNode.get(0);
		if (testLevel.size() == initialNetReceptorsSuite.size()) {
			for (String lName1 : initialNetReceptorsSuite.keySet()) {
				TreeSet<String> lConceptorName = initialNetReceptorsSuite.get(lName1);

				if (toNodeByName.get(lName1).conceptorSet.size() == lConceptorName.size()) {
					for (String lName2 : initialNetReceptorsSuite.get(lName1)) {
						if (!toNodeByName.get(lName1).conceptorSet.contains(toNodeByName.get(lName2)))
							System.out.println("Не нашел у " + lName1 + " conceptors " + lName2);
					}
				} else {
					System.out.println(lName1 + " разное колличество Conceptor " + toNodeByName.get(lName1).conceptorSet.size() + " (" + lConceptorName.size() + ")");
					System.out.print("В сети:        ");
					for (DNode ltmpName : toNodeByName.get(lName1).conceptorSet) System.out.print(ltmpName.name + "; ");
					System.out.println("");
					System.out.print("<Receptorlist> ");
					for (String ltmpName : lConceptorName) System.out.print(ltmpName + "; ");
					System.out.println("");
				}
			}
		} else System.out.println("Разный размер у списков receptors сети");
	}

	/**
	 * Первый шаг обработки - удаляем лишнее
	 */
	private void FirstProcessingStep() {
		// Имена узлов, подлежащих удалению
		Set<String> listNames4Deletion = new HashSet<>();

		this.objectsCopiesByReceptors = new HashSet<HashSet<String>>();
		this.copiesNodes4Conceptor = new HashMap<String, String>();
		for (int lLevel : levelNodeSet.levelNode.keySet()) {
			if (lLevel == 0) continue; // нулевой уровень не обрабатываем
			TreeSet<DNode> levelNodeList = this.levelNodeSet.levelNode.get(lLevel);
			serviceInfoEvent(null,"Level "+lLevel,0,"Пошук дублів",0);
			int i = 0;
			int k = 0;
			// Every pair is visited twice, as (i,k) and (k,i). Only one level is compared because
			// equal receptor sets have equal size and so share a level.
			for (DNode lNodei : levelNodeList) {
				serviceInfoEvent(null,null,100*i/depository.getArrNodes().size(),null,100*k/depository.getArrNodes().size());
				i = 0;
				for (DNode lNodek : levelNodeList) {
					if (lNodei.equals(lNodek))
						continue;
					// Копии узлов имеют одинаковый набор рецепторов
					if (lNodei.receptorSet.equals(lNodek.receptorSet)) {
						// A pair where only lNodei is machine-named is skipped here. It is handled
						// when the loops meet the same pair in reversed order.
						if (lNodek.name.startsWith("$")) {
							// машинное имя ("$") - узел удаляем, связи переводим на оставшийся
							String lName4Del = this.nameDefinition4Deletion(lNodei.name, lNodek.name);
							if (!lName4Del.equals("")) {
								listNames4Deletion.add(lName4Del);
								String lName4Replace = lNodei.name.equals(lName4Del) ? lNodek.name : lNodei.name;
								// идем по цепочке замен до узла, который остается
								while (copiesNodes4Conceptor.containsKey(lName4Replace)) {
									lName4Replace = copiesNodes4Conceptor.get(lName4Replace);
								}
								copiesNodes4Conceptor.put(lName4Del, lName4Replace);
							}
						} else {
							// оба имени немашинные - объединяем их в группу копий
							if (!lNodei.name.startsWith("$")) {
								boolean findGroup = false;
								for (HashSet<String> lGroupNames : objectsCopiesByReceptors) {
									if (lGroupNames.contains(lNodei.name) || lGroupNames.contains(lNodek.name)) {
										lGroupNames.add(lNodei.name);
										lGroupNames.add(lNodek.name);
										findGroup = true;
										break;
									}
								}
								if (!findGroup) {
									HashSet<String> newGroup = new HashSet<String>();
									newGroup.add(lNodei.name);
									newGroup.add(lNodek.name);
									objectsCopiesByReceptors.add(newGroup);
									}
							}
						}
					}
					serviceInfoEvent(null,null,100*k/levelNodeList.size(),null,100*(++i)/levelNodeList.size());
				}
				serviceInfoEvent(null,null,100*(++k)/levelNodeList.size(),null,100);

			}
		}
		if (Util.ALLOWED_TESTING) System.out.println("Records for deleted - " + listNames4Deletion.size());
		serviceInfoEvent(null,"Видаляємо зайве",-1,null,null);
		if (Util.ALLOWED_TESTING) {
			PrintWriter writer = null;
			try {
				writer = new PrintWriter("name_object.txt", "UTF-8");
				for (HashSet<String> lGroupNames : objectsCopiesByReceptors) {
					writer.println("========================");
					for (String lNameNode : lGroupNames) {
						String lTmpGroup = null;
						for (String lName2 : toConceptorsByName.NN.getOrDefault(lNameNode, new HashSet<String>())) {
							if (lTmpGroup == null) {
								// The group is empty when the node's outgoing edges carry different
								// group values.
								lTmpGroup = toEdgeByNames.get(lNameNode + "\0" + lName2).attribute.get("group");
								if (lTmpGroup == null) lTmpGroup = "";
							} else
								if (!lTmpGroup.equals(toEdgeByNames.get(lNameNode + "\0" + lName2).attribute.get("group")))
									lTmpGroup = "";
						}
						writer.print(lNameNode + " group=" + lTmpGroup + "; Рецепторы: ");
						for (DNode lTmpNode : toNodeByName.get(lNameNode).receptorSet)
							writer.print(lTmpNode.name + "; ");
						writer.println("");
					}
				}
			} catch (FileNotFoundException | UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} finally {
				if (writer != null) writer.close();
			}
		}
		// в каждой группе копий оставляем первый узел, остальные удаляем
		for (HashSet<String> lGroupNames : objectsCopiesByReceptors) {
			String s = "";
			for (String lNameNode : lGroupNames) {
				if (s.equals("")) s = lNameNode;
				else listNames4Deletion.add(lNameNode);
			}
		}
		for (String lName : listNames4Deletion) {
			DNode lNode = toNodeByName.get(lName);
			depository.getArrNodes().remove(lNode);

			depository.getArrEdges().removeIf(x -> x.attribute.get("node1").equals(lName));

			depository.getArrEdges().removeIf(x -> x.attribute.get("node2").equals(lName));
		}

		// Only machine-named copies are redirected to their survivor. Non-machine copies are
		// brought back later as separate nodes.
		for (String lName4Del : copiesNodes4Conceptor.keySet()) {
			// заменяем имя удаленного узла на имя оставшегося
			for (DConceptor lConceptor : depository.getArrConceptors()) {
				if (lConceptor.attribute.get("node1").equals(lName4Del)) {
					lConceptor.attribute.put("node1", copiesNodes4Conceptor.get(lName4Del));
				}
			}
			for (DEdgesForNewConceptors lEdgesForNewConceptors : depository.getArrEdgesForNewConceptors()) {
				if (lEdgesForNewConceptors.attribute.get("node1").equals(lName4Del)) {
					lEdgesForNewConceptors.attribute.put("node1", copiesNodes4Conceptor.get(lName4Del));
				}
			}
		}
		depository.updateArrConceptors(depository.getArrConceptors());
		depository.updateArrEdgesForNewConceptors(depository.getArrEdgesForNewConceptors());

	}

	private void returnToTheNetCopiesOfObject() {
		String equivalent = "Еквівалентно";
		// Still null when run ended before the first processing step.
		if (objectsCopiesByReceptors == null) return;

		DGroup lGroup = new DGroup();
		lGroup.attribute.put("name",equivalent);
		lGroup.attribute.put("color","16711680");
		depository.getArrGroups().add(lGroup);

		// возвращаем удаленные копии и связываем их с оставленным узлом группы
		for (HashSet<String> lGroupNames : objectsCopiesByReceptors) {
			String s ="";
			for (String lNameNode : lGroupNames) {
				if (s.equals(""))	 s = lNameNode;
				else {
					// Each restored copy gets a new guid and position -1, and a two-way edge from
					// the kept node of its group.
					DNode lNode = new DNode();
					lNode.name = lNameNode;
					lNode.attribute.put("guid", Util.createGuidEdge());
					lNode.attribute.put("nodeName", lNameNode);
					lNode.attribute.put("nclass", "");
					lNode.attribute.put("shape", "circle");
					lNode.attribute.put("color", "65000");
					lNode.attribute.put("xPos", "-1");
					lNode.attribute.put("yPos", "-1");
					lNode.attribute.put("font", "Verdana");
					lNode.attribute.put("fontsize", "14");
					depository.getArrNodes().add(lNode);

					DEdge lEdge = new DEdge();
					lEdge.attribute.put("node1",s);
					lEdge.attribute.put("node2",lNameNode);
					lEdge.attribute.put("edgeName",Util.createNameEdge());
					lEdge.attribute.put("guid",Util.createGuidEdge());
					lEdge.attribute.put("istwoway","true");
					lEdge.attribute.put("group",equivalent);
					depository.getArrEdges().add(lEdge);
				}
			}
		}
	}


	/**
	 * Второй шаг - перестраиваем связи между уровнями
	 */
	private void SecondProcessingStep() {

		int ind1 = 1;
		TreeSet<DNode> levelNodeList;
		// узлы второго уровня связываем напрямую с их рецепторами
		// Level 1 nodes too: their one receptor is all that lies beneath them.
		for (int lLevel = 1; lLevel < 3; lLevel++) {
			levelNodeList = levelNodeSet.levelNode.get(lLevel);
			if (levelNodeList != null) {
				for (DNode lNode : levelNodeList) {
					lNode.downNodeSet.addAll(lNode.receptorSet);
					for (DNode lNode1 : lNode.downNodeSet)
						lNode1.upperNodeSet.add(lNode);
				}
			}
		}
		for (int lLevel : levelNodeSet.levelNode.keySet()) {
			if (lLevel < 3) continue;
			serviceInfoEvent(null,"Рівень " + lLevel,100*ind1++/levelNodeSet.levelNode.keySet().size(),null,null);
			levelNodeList = levelNodeSet.levelNode.get(lLevel);
			for (DNode currentNode : levelNodeList) {
				// возбуждаем рецепторы текущего узла
				for (DNode tempReceptorNode : currentNode.receptorSet) {
					tempReceptorNode.nodeExcited++;
					this.excitedSet.add(tempReceptorNode);
				}

				// возбуждаем conceptors возбужденных узлов с уровнем не выше текущего
				DNode[] excitedSetCopy = this.excitedSet.toArray(new DNode[0]);
				for (DNode tmpNode : excitedSetCopy) {
					for (DNode lConceptor : tmpNode.conceptorSet) {
						if (lConceptor.nodeLevel <= currentNode.nodeLevel) {
							lConceptor.nodeExcited++;
							this.excitedSet.add(lConceptor);
						}
					}
				}
				// Сбрасываем узлы, возбужденные не полностью
				Iterator<DNode> lIter = this.excitedSet.iterator();
				while (lIter.hasNext()) {
					DNode lNode = lIter.next();
					// Only nodes whose whole receptor set lies inside the current node's receptors
					// survive. Example: current has {a,b,c}; X with {a,b} reaches 2, equal to its
					// level, and stays; Y with {a,d} reaches 1 < 2 and is dropped.
					if (lNode.nodeExcited < lNode.nodeLevel) {
						lNode.nodeExcited = 0;
						lIter.remove();
					}
				}
				// Пока есть возбужденные узлы, связываем текущий узел с узлом наибольшего уровня
				while (this.excitedSet.size() > 0) {
					DNode maxNode = this.excitedSet.last();
					// The current node can itself be excited as a conceptor of its own receptors,
					// so it is skipped here. When it is the only node left, it is removed without
					// a link and the loop ends.
					if (currentNode.equals(maxNode)) maxNode = this.excitedSet.first();
					// Найдем узел с наибольшим уровнем, отличный от текущего
					for (DNode lNode : this.excitedSet)
						if (maxNode.nodeLevel < lNode.nodeLevel && !currentNode.equals(lNode)) maxNode = lNode;
					// снимаем возбуждение с нижних узлов найденного узла
					clearExcited(maxNode);
					maxNode.nodeExcited = 0;
					excitedSet.remove(maxNode);
					if (!currentNode.equals(maxNode)) {
						currentNode.downNodeSet.add(maxNode);
						maxNode.upperNodeSet.add(currentNode);
					}
				}

			serviceInfoEvent(null,null,100*(ind1+1)/this.levelNodeSet.levelNode.keySet().size(),null,null);

		}
		}

		// создание ребер
		this.createOutputEdges();
	}

	/**
	 * Рекурсивно снимает возбуждение с нижних узлов и убирает их из набора возбужденных
	 *
	 * @param pNode - узел, с нижних узлов которого начинается очистка
	 */

	private void clearExcited(DNode pNode) {
		// Recursion goes on only through nodes that were still in the set, so each node is
		// descended at most once. Direct lower nodes are reset to zero even when they had already
		// left the set.
		for (DNode lNode : pNode.downNodeSet) {
			lNode.nodeExcited = 0;
			if (this.excitedSet.remove(lNode))
				this.clearExcited(lNode);
		}
	}

	/**
	 * Строит итоговый набор ребер по downNodeSet узлов
	 */
	private void createOutputEdges() {
		HashMap<String, DEdge> lMapEdgeNew = new HashMap<String, DEdge>();

		// новые ребра от нижних узлов к верхним
		for (DNode lNode2 : depository.getArrNodes()) {
			for (DNode lNode1 : lNode2.downNodeSet) {
				if (lMapEdgeNew.containsKey(lNode1.name + "\0" + lNode2.name))
					continue;
                DEdge lEdge = new DEdge();
				lEdge.attribute.put("node1",lNode1.name);
                lEdge.attribute.put("node2",lNode2.name);
				// If the opposite direction was already added, this edge is not, so the direction
				// that comes first in node order wins.
				if (!lMapEdgeNew.containsKey(lNode2.name + "\0" + lNode1.name))
                    lMapEdgeNew.put(lNode1.name + "\0" + lNode2.name, lEdge);
				else if (Util.ALLOWED_TESTING)
					System.out.println("Opposite direction Edge " + lNode1.name + " --> " + lNode2.name);
			}
		}
	// существующие ребра сохраняем, если они есть в новом наборе, иначе удаляем
	for (String lName12 : toEdgeByNames.keySet()) {
		DEdge lEdge = toEdgeByNames.get(lName12);
		if (lMapEdgeNew.containsKey(lName12))
            lMapEdgeNew.replace(lName12, lEdge);
		else {
			toEdgeByNames.replace(lName12, new DEdge());
			boolean b = depository.getArrEdges().remove(lEdge);
				if (Util.ALLOWED_TESTING && !b)
				System.out.println("something did not deleted");
		}
	}

	// добавляем ребра, которых раньше не было
		for (String lName12 : lMapEdgeNew.keySet()) {
			DEdge lEdge = lMapEdgeNew.get(lName12);
		if (!toEdgeByNames.containsKey(lName12)) {

				lEdge.attribute.put("edgeName",Util.createNameEdge());
				lEdge.attribute.put("guid",Util.createGuidEdge());
				lEdge.attribute.put("istwoway","false");
				lEdge.attribute.put("group","Default");

				boolean b = depository.getArrEdges().add(lEdge);
				if (Util.ALLOWED_TESTING && !b)
				System.out.println("something did not added");
			}
	}

	// From here the getter returns the rebuilt edge index instead of the one read from the input.
	toEdgeByNames = lMapEdgeNew;


		if (Util.ALLOWED_TESTING) Util.getStatisticData4Net(depository, this);
	}
	/**
	 * Listeners are called synchronously on the thread running the net.
	 */
	private void serviceInfoEvent(String message, String nameProg1, Integer valProg1, String nameProg2, Integer valProg2) {
		ServiceInfoEvents ev = new ServiceInfoEvents(this,message,nameProg1,valProg1,nameProg2,valProg2);
		for (ServiceInfoListener listener:listeners) listener.serviceInfoAvailable(ev);
	}

    HashMap<String, DNode> getToNodeByName() {
        return toNodeByName;
    }

    ArrayList<DEdge> getArrEdges() {
        return depository.getArrEdges();
    }

    HashMap<String, DEdge> getToEdgeByNames() {
        return toEdgeByNames;
    }

    LevelNodeMap getLevelNodeSet() {
        return levelNodeSet;
    }

    // Все возбужденные узлы при обработке текущего узла
	private TreeSet<DNode> excitedSet = new TreeSet<>();
	private ArrayList<ServiceInfoListener> listeners = new ArrayList<>();
    private Depository depository;

	class LevelNodeMap {
		Map<Integer, TreeSet<DNode>> levelNode = new TreeMap<Integer, TreeSet<DNode>>();

        /**
         * TreeSet requires DNode to be comparable with its peers.
         */
        void addData(Integer pLevel, DNode pNode) {
			if (!levelNode.containsKey(pLevel)) levelNode.put(pLevel, new TreeSet<DNode>());
			levelNode.get(pLevel).add(pNode);
		}
	}

    private class EdgesMap {
		// имя узла -> множество имен связанных узлов
		Map<String, HashSet<String>> NN = new HashMap<String, HashSet<String>>();

        void addData(String name, String linkedName) {
			if (!NN.containsKey(name))
				NN.put(name, new HashSet<String>());
			NN.get(name).add(linkedName);
		}
	}

}
